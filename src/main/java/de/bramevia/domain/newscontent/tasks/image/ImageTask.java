/*
 * Loads a news image into the main image view, sized to the scroll view, then shows a blurred copy
 * in a second view and reports completion. The flow runs from execute() to loadImage(), which
 * starts an asynchronous load. On success, the listener posts blurView() to the main view's queue.
 * blurView either shows a blurred copy found in the disk cache under the URL plus "_blur", or
 * computes it on a background thread first. finished() is called once the blurred image has been
 * requested. A failed load calls error() instead.
 */
package de.bramevia.domain.newscontent.tasks.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.bramevia.R;
import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.fragments.ViewSwitcherFragment;
import de.bramevia.helper.image.BlurHelper;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.webapi.request.RequestHelper;

import hugo.weaving.DebugLog;

public class ImageTask extends BaseTask {


    private ViewSwitcherFragment mFragment;

    @Bind(R.id.fragment_detail_main_img)
    ImageView mMainImgView;
    @Bind(R.id.fragment_detail_main_img_blur)
    ImageView mMainImgViewBlurr;
    @Bind(R.id.fragment_detail_scroll)
    ObservableScrollView mScrollView;
    private String mImageUrl;
    /**
     * Captured in loadImage and reused by blurView, so both images get the same scroll view
     * measurement.
     */
    private int height;
    private int width;

    private ImageLoadingListener mLoaderCallback = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            error("mLoaderCallback - onLoadingFailed: " + failReason.toString());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The task continues only when the fragment is marked visible to the user. Otherwise
            // the blur step is skipped, and neither finished() nor error() is called.
            if (mFragment.getUserVisibleHint()) {
                // Posting defers blurView to the view's message queue. RequestHelper.alive is
                // checked when the runnable runs, not when the load completes.
                mMainImgView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RequestHelper.alive(mFragment)) {
                            blurView();
                        }
                    }
                });
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    public ImageTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback) {
        super(successCallback, errorCallback);
        mFragment = fragmentWrapper.getFragment();
        // The URL is resolved with the fragment's resources, so the fragment must be attached when
        // the task is built.
        mImageUrl = fragmentWrapper.getImageUrl(mFragment.getResources());
        ButterKnife.bind(this, mFragment.getView());
    }

    @Override
    public void execute() {
        loadImage();
    }

    private void loadImage() {
        mFragment.setContentVisible();
        // This measurement is read after setContentVisible and is 0 if the scroll view has not
        // been laid out.
        height = mScrollView.getMeasuredHeight();
        width = mScrollView.getMeasuredWidth();
        ImageLoader.getInstance().displayImage(mImageUrl, new ImageViewWrapper(mMainImgView, width, height), mLoaderCallback);
    }

    public void blurView() {
        // The blurred image is cached under the image URL with "_blur" appended; for example,
        // "img/a.jpg" becomes "img/a.jpg_blur". On a cache hit it is displayed and the task
        // finishes without any background work.
        if (ImageLoader.getInstance().getDiskCache().get(mImageUrl + "_blur").exists()) {
            ImageLoader.getInstance().displayImage(mImageUrl + "_blur", new ImageViewWrapper(mMainImgViewBlurr, width, height));
            finished();
        } else {
            // On a cache miss, the blur is computed off the main thread on the shared thread pool
            // rather than the serial default executor, so several tasks can blur in parallel.
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                @DebugLog
                protected Bitmap doInBackground(String... strings) {
                    BlurHelper blurHelper = new BlurHelper();
                    return blurHelper.processUrl(mFragment.getActivity(), strings[0]);
                }

                @Override
                @DebugLog
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // onPostExecute ignores the returned bitmap and requests the "_blur" key from
                    // the loader. If the RequestHelper.alive check fails, nothing is shown and
                    // finished() is not called.
                    if (RequestHelper.alive(mFragment)) {
                        ImageLoader.getInstance().displayImage(mImageUrl + "_blur", new ImageViewWrapper(mMainImgViewBlurr, width, height));
                        finished();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mImageUrl);
        }

    }
}
