/*
 * Queues three tasks for a video article whose item is only partly loaded: an image task, an
 * animated header task titled from the wrapper, and a video loader task, all sharing the wrapper
 * and the success and error callbacks. The next state reuses the same animated header task instead
 * of building a new one, so the later content task works against the header already in place.
 * nextState reads mAnimatedHeaderTask, which stays null until addTasks has run, so addTasks must
 * be called first.
 */
package de.bramevia.domain.newscontent.contentstates.videoarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.tasks.header.AnimatedHeaderTask;
import de.bramevia.domain.newscontent.tasks.image.ImageTask;
import de.bramevia.domain.newscontent.tasks.loading.VideoLoaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

public class VideoArcticleIncompleteState extends BaseContentState {

    private AnimatedHeaderTask mAnimatedHeaderTask;
    private ImageTask mImageTask;
    private VideoLoaderTask mVideoLoaderTask;

    public VideoArcticleIncompleteState(ContentStateManager stateManager, NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback success, TaskErrorCallback error) {
        super(stateManager, fragmentWrapper, success, error);
    }

    @Override
    protected Queue<BaseTask> addTasks() {
        mImageTask = new ImageTask(mFragmentWrapper, mSuccess, mError);
        mAnimatedHeaderTask = new AnimatedHeaderTask(mFragmentWrapper, mSuccess, mError, mFragmentWrapper.getTitle());
        mVideoLoaderTask = new VideoLoaderTask(mFragmentWrapper, mSuccess, mError);

        // A LinkedList queue hands the tasks out in insertion order: image, header, then loader.
        Queue<BaseTask> tasks = new LinkedList<>();
        tasks.add(mImageTask);
        tasks.add(mAnimatedHeaderTask);
        tasks.add(mVideoLoaderTask);

        return tasks;
    }

    @Override
    protected BaseContentState nextState() {
        return new VideoArticleItemLoadedState(getStateManager(), mAnimatedHeaderTask, mFragmentWrapper, mSuccess, mError);
    }
}
