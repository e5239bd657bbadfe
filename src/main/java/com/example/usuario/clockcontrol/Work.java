package com.example.usuario.clockcontrol;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.UUID;

public class Work extends AppCompatActivity {

    private static final String TAG = "Work";
    /**
     * The standard Serial Port Profile UUID, the same one Setup connects on.
     */
    private static final UUID MY_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothConnectionService mBluetoothConnection;
    BluetoothDevice mBTDevice = null;

    /**
     * 0 means a real Bluetooth device is connected, anything else means demo mode.
     */
    int demo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            demo = bundle.getInt("demo");
            Log.d(TAG, "onCreate: Demo = "+demo);
            if(demo == 0){
                mBTDevice = bundle.getParcelable("mBTDevice");
                mBluetoothConnection = new BluetoothConnectionService(Work.this);
                mBluetoothConnection.startClient(mBTDevice, MY_UUID_INSECURE);
            }
        }
    }

    /**
     * A recreated screen opens its link again, so this instance closes its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (demo == 0){
            mBluetoothConnection.finish();
        }
    }

    /**
     * Handler for the Setup button: closes this screen's link, then opens Setup with the same demo
     * flag and device.
     */
    public void goToSetup(View view) {
        if (demo == 0){
            mBluetoothConnection.finish();
        }

        Intent i = new Intent(this, Setup.class);
        i.putExtra("demo", demo);
        i.putExtra("mBTDevice", mBTDevice);
        startActivity(i);
    }
}
