/*
 * Base for tasks that fetch article data from the server: the constructor passes the callbacks to
 * BaseTask and builds a PPRequester from the shared REST adapter, which subclasses call in
 * execute.
 */
package de.bramevia.domain.newscontent.tasks.loading;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

public abstract class LoaderTask extends BaseTask
{
    protected PPRequester mRequester;

    protected LoaderTask(TaskSuccessCallback successCallback, TaskErrorCallback errorCallback)
    {
        super(successCallback, errorCallback);
        mRequester = RequestHelper.getCustomRestAdapter().build().create(PPRequester.class);
    }

    @Override
    public abstract void execute();
}
