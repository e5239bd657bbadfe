package com.example.usuario.clockcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static void assertOpens(Class<?> screen, int demo, BluetoothDevice device, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(demo, intent.getIntExtra("demo", -1));
        assertEquals(device, intent.getParcelableExtra("mBTDevice"));
    }

    @Test
    public void startListsBondedDevicesAndOpensWorkConnectedOrInDemo() {
        List<BluetoothDevice> devices = Controller.bond("Clock A", "Clock B");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView list = main.findViewById(R.id.lvDevices);
        assertEquals(new HashSet<>(Arrays.asList("Clock A", "Clock B")),
                new HashSet<>(Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1))));

        list.performItemClick(null, 1, 1);
        BluetoothDevice tapped = devices.get(list.getItemAtPosition(1).equals("Clock A") ? 0 : 1);
        assertOpens(Work.class, 0, tapped, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btnDemo).performClick();
        assertOpens(Work.class, 1, null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOpensWorkOnItsOwnLinkAndWorkReturnsToSetup() throws IOException {
        BluetoothDevice device = Controller.bond("Clock").get(0);
        Setup setup = Robolectric.buildActivity(Setup.class, Controller.open(Setup.class, 0, device)).setup().get();
        BluetoothSocket setupLink = Controller.connected(device);

        setup.findViewById(R.id.btnBack).performClick();
        assertTrue(shadowOf(setup.getSystemService(Vibrator.class)).isVibrating());
        assertFalse(setupLink.isConnected());
        Intent toWork = shadowOf(setup).getNextStartedActivity();
        assertOpens(Work.class, 0, device, toWork);

        // The shadow device hands every RFCOMM client one socket until it is reset.
        ShadowBluetoothDevice.reset();
        Work work = Robolectric.buildActivity(Work.class, toWork).setup().get();
        BluetoothSocket workLink = Controller.connected(device);

        work.findViewById(R.id.btnSetup).performClick();
        assertFalse(workLink.isConnected());
        assertOpens(Setup.class, 0, device, shadowOf(work).getNextStartedActivity());
    }

    @Test
    public void destroyedWorkClosesItsLink() throws IOException {
        BluetoothDevice device = Controller.bond("Clock").get(0);
        ActivityController<Work> work =
                Robolectric.buildActivity(Work.class, Controller.open(Work.class, 0, device)).setup();
        BluetoothSocket link = Controller.connected(device);

        work.destroy();
        assertFalse(link.isConnected());
    }
}
