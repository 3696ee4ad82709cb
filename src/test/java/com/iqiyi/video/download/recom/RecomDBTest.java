/*
 * Stores download-recommendation rows through tasks queued on the RecomDBFactory controller. Each
 * task's answer is read from a bounded queue filled by the shared callback. setUp registers
 * RecomContentProvider at its authority and clears the store, so each test starts empty; run()
 * then queues one task and waits for its single answer. The test adds three businesses, re-adds
 * one of them with more clicks and asks for the top two.
 */
package com.iqiyi.video.download.recom;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iqiyi.video.download.recom.db.RecomContentProvider;
import com.iqiyi.video.download.recom.db.RecomDBFactory;
import com.iqiyi.video.download.recom.db.bean.RecomBean;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskAdd;
import com.iqiyi.video.download.recom.db.operator.RecomDBTaskQueryTopN;
import com.iqiyi.video.download.recom.db.task.AbstractRecomDBTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download recommendation store: tasks run by the factory's controller against the
 * recommendation provider (recom.db).
 */
@RunWith(RobolectricTestRunner.class)
public class RecomDBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Room for four answers; each run() takes the one its task produced, so they never pile up.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
    /**
     * Null data is stored as the string "null" because ArrayBlockingQueue rejects null elements.
     */
    private final AbstractRecomDBTask.DBCallback callback = (code, data) -> answers.add(data == null ? "null" : data);

    @Before
    public void setUpTheProvider() {
        Robolectric.setupContentProvider(RecomContentProvider.class, "com.velreren.video.recom");
        RecomDBFactory.getInstance(app).clear();
    }

    private static RecomBean bean(int id, String name, int clicks) {
        RecomBean bean = new RecomBean();
        bean.setBizId(id);
        bean.setBizName(name);
        bean.setBizClick(clicks);
        // The time simply repeats the id, so bean(3, ...) has time 3.
        bean.setBizTime(id);
        return bean;
    }

    private Object run(AbstractRecomDBTask task) throws InterruptedException {
        RecomDBFactory.getInstance(app).getdBController().addDBTask(task);
        // Returns null if no answer arrives within 5 s.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void theMostClickedBusinessesComeFirstAndAnAddedIdReplacesItsRow() throws Exception {
        run(new RecomDBTaskAdd(app, Arrays.asList(bean(1, "movie", 5), bean(2, "show", 9), bean(3, "chat", 1)), callback));
        run(new RecomDBTaskAdd(app, Arrays.asList(bean(3, "chat", 12)), callback));

        // Id 3 now has 12 clicks, show has 9 and movie 5, so a limit of 2 gives the names chat
        // then show.
        List<?> top = (List<?>) run(new RecomDBTaskQueryTopN(app, 2, callback));

        assertEquals(Arrays.asList("chat", "show"), top);
    }
}
