/*
 * Builds one poll card from a VotingResponse: a title, a question, and for each answer a row with
 * a radio button and a result bar. Clicks on the card drive a small state kept in mCurrentState.
 * Voting posts the chosen answer through the REST requester, and its callback refreshes the bars
 * and then reuses the show-results click path. Showing results records the card's height and
 * registers a one-shot pre-draw listener that grows the card to its new height and then fills
 * every bar from zero. mRadioButtons and mProgressBars are filled in answer order, so index i in
 * both refers to the same answer.
 */
package de.bramevia.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import de.bramevia.R;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.voting.VotingMainResponse;
import de.bramevia.webapi.models.voting.VotingResponse;
import de.bramevia.webapi.models.voting.VotingValues;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VotingLayout implements View.OnClickListener {

    /**
     * States are set by the constructor or by clicks and read back by getCurrentState: default
     * shows the voting controls, show-results hides them and shows the bars, and voted marks a
     * submitted vote.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SHOW_RESULTS = 1;
    private static final int STATE_VOTED = 2;

    private View mVotingButton;
    private View mResultButton;

    /**
     * Parallel to mProgressBars; init appends to both once per answer, in the response's order.
     */
    List<RadioButton> mRadioButtons = new ArrayList<>();
    List<VotingResultView> mProgressBars = new ArrayList<>();

    private int mCurrentState = STATE_DEFAULT;

    final ViewGroup mMainView;
    /**
     * Card height measured just before the results are revealed; the pre-draw listener animates
     * from it.
     */
    private int mMainViewOldHeight;

    /**
     * Runs on the first pre-draw after results are shown, when the card has already been
     * remeasured with the bars visible.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDraw = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The new measured height becomes the target, and the layout height is pinned back to
            // the old one so the card does not jump before the animation starts.
            final int newHeight = mMainView.getMeasuredHeight();
            mMainView.getLayoutParams().height = mMainViewOldHeight;

            AnimatorSet set = new AnimatorSet();
            AnimatorSet progBars = new AnimatorSet();

            // Each bar is reset to zero and animated back to its value; progBars gives these
            // animations no order, so all bars fill together.
            for(VotingResultView progressBar : mProgressBars) {
                float progress = progressBar.getProgress();
                progressBar.setProgress(0);

                // ObjectAnimator finds setProgress(float) from the name "Progress"; with one value
                // given, it reads the start from getProgress, which is now zero.
                Animator anim = ObjectAnimator.ofFloat(progressBar,"Progress",progress);
                long animTime = progressBar.getResources().getInteger(
                        android.R.integer.config_longAnimTime);

                anim.setDuration(animTime);

                progBars.play(anim);
            }

            // Animates the card height through setMainHeight, found from the property name
            // "MainHeight".
            Animator grow = ObjectAnimator.ofInt(VotingLayout.this,"MainHeight",
                    mMainViewOldHeight,newHeight);

            // The height grows first and the bars fill only after that ends; the interpolator set
            // on the set applies to both stages.
            set.playSequentially(grow,progBars);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
            // Removing itself means the animation runs once per show-results click.
            mMainView.getViewTreeObserver().removeOnPreDrawListener(this);

            // Returning false cancels this drawing pass, so no frame at the full new height
            // appears before the animation.
            return false;
        }
    };

    private Callback<VotingMainResponse> mVotingCallback = new Callback<VotingMainResponse>() {
        @Override
        public void success(VotingMainResponse mainResponse, Response response) {
            updateResults(mainResponse.getResponse().getVotingResponse());
        }

        @Override
        public void failure(RetrofitError error) {
            // Nothing was counted: say so and let the user retry or look at the results.
            mCurrentState = STATE_DEFAULT;
            mResultButton.setVisibility(View.VISIBLE);
            mVotingButton.setEnabled(true);
            Toast.makeText(mMainView.getContext(), "Abstimmung fehlgeschlagen", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Retrofit interface built from the shared basic REST adapter; postVoting runs asynchronously
     * and reports to mVotingCallback.
     */
    PPRequester mRequester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);

    VotingResponse mVotingResponse;

    /**
     * state decides which controls start visible, so mCurrentState must be set before init reads
     * it.
     */
    public VotingLayout(Context ctx,ViewGroup parent, VotingResponse voting,int state) {
        mCurrentState = state;
        mMainView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.layout_voting_item,parent,false);
        mVotingResponse = voting;
        init();
    }

    private void init() {
        ViewGroup votingAnswers = (ViewGroup) mMainView.findViewById(R.id.layout_voting_answer_container);

        TextView txt = (TextView) mMainView.findViewById(R.id.layout_voting_question_title);
        txt.setText(mVotingResponse.getTitle());
        TextView question = (TextView) mMainView.findViewById(R.id.layout_voting_question);
        question.setText(mVotingResponse.getQuestion());


        LayoutInflater inf = LayoutInflater.from(mMainView.getContext());

        mVotingButton = mMainView.findViewById(R.id.layout_voting_vote);
        mVotingButton.setOnClickListener(this);
        mResultButton = mMainView.findViewById(R.id.layout_voting_show_values);
        mResultButton.setOnClickListener(this);

        float maxResultValue = mVotingResponse.getMaxValue();

        for(VotingValues voting : mVotingResponse.getValues()) {
            View singleVoting = inf.inflate(R.layout.layout_voting_single_item, votingAnswers, false);
            TextView answer = (TextView) singleVoting.findViewById(R.id.layout_voting_answer);
            answer.setText(voting.getText());
            RadioButton radioButton = (RadioButton) singleVoting.findViewById(R.id.layout_voting_radio_button);

            // Show-results hides every radio and the vote button. The button check is repeated for
            // each answer, so with no answers the vote button stays visible.
            if (mCurrentState == STATE_SHOW_RESULTS) {
                radioButton.setVisibility(View.GONE);
                mVotingButton.setVisibility(View.GONE);
            }

            mRadioButtons.add(radioButton);
            radioButton.setOnClickListener(this);
            // The answer is stored on the radio under its own id as the tag key, so the vote click
            // can read it back without an index.
            radioButton.setTag(R.id.layout_voting_radio_button,voting);


            VotingResultView progressBar = (VotingResultView) singleVoting.findViewById(R.id.layout_voting_values);
            // The bar scale is the response's max value and the progress is the answer's percent,
            // both truncated to int; 49.9 is drawn as 49.
            progressBar.setMaxProg((int) maxResultValue);
            progressBar.setProgress((int) voting.getPercent());
            progressBar.setVotes(voting.getVotes());
            mProgressBars.add(progressBar);

            votingAnswers.addView(singleVoting);

            // Any state other than default, including voted, shows the bars at once and hides the
            // show-results button.
            if (mCurrentState != STATE_DEFAULT) {
                progressBar.setVisibility(View.VISIBLE);
                mResultButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.layout_voting_vote:

                // Takes the first checked radio; the radio click case below keeps at most one
                // checked.
                VotingValues currentVote = null;
                for(RadioButton radioButton : mRadioButtons) {
                    if (radioButton.isChecked()) {
                        currentVote = (VotingValues) radioButton.getTag(R.id.layout_voting_radio_button);
                        break;
                    }
                }
                if (currentVote != null) {
                    // While the request is in flight, the vote button is disabled and show-results
                    // is hidden; the failure callback restores both.
                    mCurrentState = STATE_VOTED;
                    mResultButton.setVisibility(View.GONE);
                    v.setEnabled(false);
                    mRequester.postVoting(currentVote.getValueID(),mVotingResponse.getVotingID(),mVotingCallback);
                    GoogleTrackingHelper.event(v.getContext(), GoogleTrackingHelper.SN.Artikel,"Voting","abgegeben",mVotingResponse.getTitle(),mVotingResponse.getVotingID());
                } else {
                    Toast.makeText(v.getContext(),"Bitte Antwort wählen",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.layout_voting_show_values:
                v.setVisibility(View.GONE);
                mCurrentState = VotingLayout.STATE_SHOW_RESULTS;
                // remember the current height so the pre-draw listener can animate to the new one
                mMainViewOldHeight = mMainView.getMeasuredHeight();
                // The listener fires after the bars made visible below have been laid out, so it
                // sees the grown height.
                mMainView.getViewTreeObserver().addOnPreDrawListener(mPreDraw);

                // Reveals bars in order until it meets one that is already visible; init sets all
                // bars alike, so this shows either all of them or none.
                for(VotingResultView progressBar:mProgressBars) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        break;
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                GoogleTrackingHelper.event(v.getContext(), GoogleTrackingHelper.SN.Artikel,"Voting","Ergebnisse",mVotingResponse.getTitle(),mVotingResponse.getVotingID());

                break;
            case R.id.layout_voting_radio_button:
                // Each radio sits in its own inflated row, so single choice is kept here by
                // clearing every radio and checking the clicked one.
                for(RadioButton b : mRadioButtons) {
                    b.setChecked(false);
                }
                ((RadioButton) v).setChecked(true);
                break;
        }
    }

    /**
     * Setter for the "MainHeight" animation; each frame sets the height and asks the parent to lay
     * out again.
     */
    public void setMainHeight(int heigt) {
        mMainView.getLayoutParams().height = heigt;
        mMainView.getParent().requestLayout();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public ViewGroup getMainView() {
        return mMainView;
    }

    /**
     * Hides the voting controls and rewrites each bar from the server response, pairing bar i with
     * answer i, then shows the results through the show-results click path.
     */
    private void updateResults(VotingResponse res) {
        for(RadioButton b : mRadioButtons) {
            b.setVisibility(View.GONE);
        }
        mVotingButton.setVisibility(View.GONE);

        List<VotingValues> votes = res.getValues();
        float maxResultValue = res.getMaxValue();

        for(int i = 0; i < mProgressBars.size(); i++) {
            mProgressBars.get(i).setMaxProg((int) maxResultValue);
            mProgressBars.get(i).setProgress((int)votes.get(i).getPercent());
            mProgressBars.get(i).setVotes(votes.get(i).getVotes());
        }


        // Passing mResultButton makes onClick hide it, set the state to show-results and start the
        // height and bar animation.
        onClick(mResultButton);
    }

}
