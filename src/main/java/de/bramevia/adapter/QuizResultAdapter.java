/*
 * Lists quiz questions after the quiz, one row per question, with the answers rebuilt as child
 * rows on every bind. Each answer row marks the correct answer in bold and shows a right or wrong
 * icon next to the answer the user picked.
 */
package de.bramevia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.bramevia.R;
import de.bramevia.webapi.models.news.QuizAnswers;
import de.bramevia.webapi.models.news.QuizQuestion;

import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.QuizResultViewHolder> {

    private final List<QuizQuestion> mData;
    private final Context mCtx;

    public QuizResultAdapter(Context ctx, List<QuizQuestion> data) {
        this.mData = data;
        mCtx = ctx;
    }

    @Override
    public QuizResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_result_item, parent, false);
        return new QuizResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuizResultViewHolder holder, int position) {
        QuizQuestion quizQuestion = mData.get(position);
        // position + 1 is added first as numbers, so position 0 gives "1. " before the question
        // text.
        holder.mQuestion.setText(position + 1 + ". " + quizQuestion.getQuestion());
        // A recycled holder still holds the previous question's answer rows, so they are cleared
        // before the new ones are added.
        holder.mAnswers.removeAllViews();
        for (QuizAnswers quizAnswers : quizQuestion.getQuizAnswerses()) {
            // Inflated against mAnswers for layout params, but attached only by the addView below.
            View answer = LayoutInflater.from(mCtx).inflate(R.layout.layout_quiz_result_question, holder.mAnswers, false);
            TextView txt = (TextView) answer.findViewById(R.id.layout_answer_txt);
            ImageView arrow = (ImageView) answer.findViewById(R.id.layout_answer_img);
            txt.setText(quizAnswers.getText());
            // The correct answer is bold and gets the right icon only if the user chose it. A
            // wrong answer the user chose gets the wrong icon, and any other row keeps the
            // layout's image. That needs no reset because every row is freshly inflated.
            if (quizAnswers.getId() == quizQuestion.getAnswerId()) {
                txt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                if (quizAnswers.getId() == quizQuestion.getUserAnswer()) {
                    arrow.setImageResource(R.drawable.ic_answer_right);
                }
            } else {
                if (quizAnswers.getId() == quizQuestion.getUserAnswer()) {
                    arrow.setImageResource(R.drawable.ic_answer_wrong);
                }
            }
            holder.mAnswers.addView(answer);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class QuizResultViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_quiz_question)
        TextView mQuestion;
        @Bind(R.id.layout_quiz_solution_container)
        ViewGroup mAnswers;

        public QuizResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



}
