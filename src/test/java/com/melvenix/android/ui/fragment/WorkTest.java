package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.common.TaskCategory.TaskCategoryType;
import com.melvenix.android.domain.TaskEntity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The work list: a task made with a sharing scope from the scope screen shows under "to do" and
 * under the user's own, and not under "done".
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Hosts a new WorkFragment of the given category in a bare FragmentActivity; commitNow
     * attaches it synchronously, so its view exists when the list is returned.
     */
    private static ListView showWork(TaskCategoryType type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkFragment work = WorkFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, work).commitNow();
        return (ListView) work.getView().findViewById(R.id.listView);
    }

    /**
     * Counts data rows only, leaving out header and footer views.
     */
    private static int tasks(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void makeASharedTaskAndSeeItListed() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        CreateTaskFragment create = Robolectric.buildActivity(CreateTaskFragment.class).setup().get();
        ((EditText) create.findViewById(R.id.create_task_content)).setText("Write the report");
        create.findViewById(R.id.create_task_scope).performClick();
        Intent toScope = shadowOf(create).getNextStartedActivity();
        // A new task starts private, and the scope screen is opened with that visibility.
        assertEquals("private", toScope.getStringExtra("visibility"));
        TaskScopeFragment scope = Robolectric.buildActivity(TaskScopeFragment.class, toScope).setup().get();
        scope.findViewById(R.id.ll_scope_network).performClick();
        scope.confirmScope();
        // The scope screen's result goes back to the create screen as if it had returned, paired
        // with the same intent that made the request.
        shadowOf(create).receiveResult(toScope, Activity.RESULT_OK, shadowOf(scope).getResultIntent());
        // The scope label is rewritten from the visibility that came back.
        assertEquals("Share with: Everyone in the network",
                ((TextView) create.findViewById(R.id.create_task_scope)).getText().toString());
        // send posts the task, and the screen finishes only after that, so isFinishing is polled
        // before the result code is read.
        create.send();
        SignIn.waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        ListView todo = showWork(TaskCategoryType.TODO);
        SignIn.waitFor(() -> tasks(todo) == 1);
        // The first data row sits just after the header rows.
        assertEquals("Write the report", ((TaskEntity) todo.getItemAtPosition(todo.getHeaderViewsCount())).content);
        ListView mine = showWork(TaskCategoryType.CREATE);
        SignIn.waitFor(() -> tasks(mine) == 1);
        ListView done = showWork(TaskCategoryType.DONE);
        // The empty view is found two levels above the list rather than inside it.
        View none = ((View) done.getParent().getParent()).findViewById(R.id.fag_notask_view);
        // The visible empty view marks the DONE load as finished, so the zero count is not read
        // too early.
        SignIn.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, tasks(done));
    }
}
