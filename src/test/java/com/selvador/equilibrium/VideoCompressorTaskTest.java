/*
 * Runs VideoCompressorTask on the picture library's IO pool and judges it only by the lines it
 * logs under its tag. A small file must be copied byte for byte into the destination folder under
 * its own name, and a source path that does not exist must log a failure naming that path.
 */
package com.selvador.equilibrium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.luck.picture.lib.thread.PictureThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressorTaskTest {

    /** Runs the task off the main thread and waits for the line it logs. */
    private static void runUntilLogged(VideoCompressorTask task, String line) throws InterruptedException {
        PictureThreadUtils.executeByIo(task);
        // Gives up after 10 seconds; each round idles the main looper so anything the task posts
        // there is run.
        long end = System.currentTimeMillis() + 10_000;
        // Messages must match exactly, so the expected lines rebuild the task's wording and the
        // full paths.
        while (ShadowLog.getLogsForTag("VideoCompressorTask").stream().noneMatch(item -> item.msg.equals(line))) {
            if (System.currentTimeMillis() > end) fail("not logged: " + line);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aVideoIsWrittenToTheDestinationAndAMissingOneFails() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File video = new File(context.getCacheDir(), "lesson.mp4");
        byte[] frames = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        Files.write(video.toPath(), frames);
        File folder = new File(context.getCacheDir(), "compressed");
        runUntilLogged(new VideoCompressorTask(context, video.getPath(), folder.getPath()),
                "onSuccess: result === " + new File(folder, "lesson.mp4").getPath());
        // The copy must hold exactly the bytes written above.
        assertArrayEquals(frames, Files.readAllBytes(new File(folder, "lesson.mp4").toPath()));

        String missing = new File(context.getCacheDir(), "gone.mp4").getPath();
        runUntilLogged(new VideoCompressorTask(context, missing, folder.getPath()), "onFail: onFail === " + missing);
    }
}
