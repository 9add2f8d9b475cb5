/*
 * Queues the tasks for a video article whose item is fully loaded: an image task, a non-animated
 * header task titled from the wrapper, and a video content task. The content task is given the
 * header task it belongs to, so the header has to be created before it. After these tasks the
 * state moves to ContentVisible, which receives only the manager and the wrapper, not the
 * callbacks.
 */
package de.bramevia.domain.newscontent.contentstates.videoarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.contentstates.ContentVisible;
import de.bramevia.domain.newscontent.tasks.content.VideoContent;
import de.bramevia.domain.newscontent.tasks.header.NotAnimatedHeaderTask;
import de.bramevia.domain.newscontent.tasks.image.ImageTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

public class VideoArticleFullItemState extends BaseContentState {

    private VideoContent mVideoContentTask;
    private ImageTask mImageTask;
    private NotAnimatedHeaderTask mHeaderTask;

    public VideoArticleFullItemState(ContentStateManager stateManager, NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback success, TaskErrorCallback error) {
        super(stateManager, fragmentWrapper, success, error);
    }

    @Override
    protected Queue<BaseTask> addTasks() {
        mImageTask = new ImageTask(mFragmentWrapper, mSuccess, mError);
        mHeaderTask = new NotAnimatedHeaderTask(mFragmentWrapper, mSuccess, mError, mFragmentWrapper.getTitle());
        // mHeaderTask must be assigned on the line above, or VideoContent would receive null.
        mVideoContentTask = new VideoContent(mFragmentWrapper, mHeaderTask, mSuccess, mError);

        Queue<BaseTask> tasks = new LinkedList<>();
        tasks.add(mImageTask);
        tasks.add(mHeaderTask);
        tasks.add(mVideoContentTask);

        return tasks;
    }

    @Override
    protected BaseContentState nextState() {
        return new ContentVisible(getStateManager(), mFragmentWrapper);
    }
}
