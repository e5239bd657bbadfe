package com.example.usuario.clockcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private ActivityController<Setup> openConnected(BluetoothDevice device) {
        return Robolectric.buildActivity(Setup.class, Controller.open(Setup.class, 0, device)).setup();
    }

    private <T extends View> T view(Setup setup, String name) {
        return setup.findViewById(setup.getResources().getIdentifier(name, "id", setup.getPackageName()));
    }

    @Test
    public void demoModeShowsTheControlsButConnectsAndWritesNothing() {
        Setup setup = Robolectric.buildActivity(Setup.class, Controller.open(Setup.class, 1, null)).setup().get();

        setup.sb1.setProgress(128);
        assertEquals("350 ms", setup.tv1.getText().toString());

        setup.cb1_1.performClick();
        setup.cb1_8.performClick();
        setup.cb1_1.performClick();
        assertEquals(0x01, setup.val1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(setup.mBluetoothConnection);
    }

    @Test
    public void connectedControlsWriteTheirAddressThenTheirValue() throws IOException {
        BluetoothDevice device = Controller.bond("Clock").get(0);
        ActivityController<Setup> screen = openConnected(device);
        Setup setup = screen.get();
        BluetoothSocket socket = Controller.connected(device);

        setup.sb3.setProgress(200);
        Controller.expectWritten(socket, 26, 200);
        setup.cb2_3.performClick();
        Controller.expectWritten(socket, 25, 0x20);
        setup.cbDST.performClick();
        Controller.expectWritten(socket, 70, 1);
        setup.cbDST.performClick();
        Controller.expectWritten(socket, 70, 0);

        // Destroyed (as on rotation), the screen closes its link and takes no more answers.
        screen.destroy();
        assertFalse(socket.isConnected());
        LocalBroadcastManager.getInstance(setup).sendBroadcastSync(
                new Intent("incomingMessage").putExtra("incomingNumeber", 9));
        assertEquals(0, setup.sb1.getProgress());
    }

    @Test
    public void readBackPutsEachAnswerOnItsControlAndAsksForTheNext() throws IOException {
        BluetoothDevice device = Controller.bond("Clock").get(0);
        Setup setup = openConnected(device).get();
        BluetoothSocket socket = Controller.connected(device);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Controller.expectWritten(socket, 54, 54, 54, 54);

        for (int n = 1; n <= 8; n++) {
            int pulse = 30 * n;
            int request = 55 + 2 * (n - 1);
            Controller.answer(socket, pulse);
            // setProgress echoes the pulse to the seekbar's address before the next request.
            Controller.expectWritten(socket, 20 + 2 * n, pulse, request, request, request, request);

            int mask = (0x80 >> (n - 1)) | 0x01;
            request = n == 8 ? 71 : request + 1;
            Controller.answer(socket, mask);
            Controller.expectWritten(socket, request, request, request, request);
        }
        Controller.answer(socket, 1);

        long deadline = System.currentTimeMillis() + Controller.TIMEOUT_MS;
        while (!setup.cbDST.isChecked() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(setup.cbDST.isChecked());
        // DST is the last answer: no further request goes out.
        assertEquals(0, shadowOf(socket).getOutputStreamSink().available());
        for (int n = 1; n <= 8; n++) {
            SeekBar bar = view(setup, "sb" + n);
            TextView label = view(setup, "tv" + n);
            assertEquals(30 * n, bar.getProgress());
            assertEquals(30 * n * 500 / 255 + 100 + " ms", label.getText().toString());
            int mask = (0x80 >> (n - 1)) | 0x01;
            for (int k = 1; k <= 8; k++) {
                CheckBox box = view(setup, "cb" + n + "_" + k);
                assertEquals("cb" + n + "_" + k, (mask & (0x80 >> (k - 1))) != 0, box.isChecked());
            }
        }
    }
}
