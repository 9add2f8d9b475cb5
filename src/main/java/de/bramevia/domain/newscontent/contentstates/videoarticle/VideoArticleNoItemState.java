/*
 * Handles a video article with no item yet: the only queued task is a video loader. When it moves
 * on, it creates a full-item state, which builds the image, header and content tasks anew at that
 * point from the same wrapper and callbacks.
 */
package de.bramevia.domain.newscontent.contentstates.videoarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.tasks.loading.VideoLoaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

public class VideoArticleNoItemState extends BaseContentState {

    private VideoLoaderTask mVideoLoaderTask;

    public VideoArticleNoItemState(ContentStateManager stateManager, NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback success, TaskErrorCallback error) {
        super(stateManager, fragmentWrapper, success, error);
    }

    @Override
    protected Queue<BaseTask> addTasks() {
        mVideoLoaderTask = new VideoLoaderTask(mFragmentWrapper, mSuccess, mError);

        Queue<BaseTask> tasks = new LinkedList<>();
        tasks.add(mVideoLoaderTask);

        return tasks;
    }

    @Override
    protected BaseContentState nextState() {
        // Unlike the incomplete path, no header task is carried over; the full-item state creates
        // its own non-animated one.
        return new VideoArticleFullItemState(getStateManager(), mFragmentWrapper, mSuccess, mError);
    }
}
