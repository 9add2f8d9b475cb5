/*
 * Finishes a video article that arrived incomplete: only a video content task is queued, bound to
 * the header task handed over by the previous state rather than to a new one. The constructor is
 * protected, so it is reached from this package, as the incomplete state does, or from subclasses.
 * Its next state is ContentVisible, built from the manager and wrapper only.
 */
package de.bramevia.domain.newscontent.contentstates.videoarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.contentstates.ContentVisible;
import de.bramevia.domain.newscontent.tasks.content.VideoContent;
import de.bramevia.domain.newscontent.tasks.header.HeaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

public class VideoArticleItemLoadedState extends BaseContentState {

    private VideoContent mVideoContentTask;
    private HeaderTask mHeaderTask;

    protected VideoArticleItemLoadedState(ContentStateManager stateManager, HeaderTask headerTask, NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback success, TaskErrorCallback error) {
        super(stateManager, fragmentWrapper, success, error);
        // Kept as given; addTasks passes it to VideoContent unchanged.
        mHeaderTask = headerTask;
    }

    @Override
    protected Queue<BaseTask> addTasks() {
        mVideoContentTask = new VideoContent(mFragmentWrapper, mHeaderTask, mSuccess, mError);

        Queue<BaseTask> tasks = new LinkedList<>();
        tasks.add(mVideoContentTask);

        return tasks;
    }

    @Override
    protected BaseContentState nextState() {
        return new ContentVisible(getStateManager(), mFragmentWrapper);
    }
}
