package com.example.usuario.clockcontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The app's start: lists the phone's bonded Bluetooth devices; tapping one opens Work connected to
 * it, and the Demo button opens Work in demo mode.
 */
public class MainActivity extends AppCompatActivity {

    ArrayList<BluetoothDevice> mBTDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ArrayList<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                mBTDevices.add(device);
                names.add(device.getName());
            }
        }

        ListView lvDevices = findViewById(R.id.lvDevices);
        lvDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openWork(0, mBTDevices.get(position));
            }
        });
    }

    /**
     * Handler for the Demo button.
     */
    public void startDemo(View view) {
        openWork(1, null);
    }

    private void openWork(int demo, BluetoothDevice device) {
        Intent i = new Intent(this, Work.class);
        i.putExtra("demo", demo);
        i.putExtra("mBTDevice", device);
        startActivity(i);
    }
}
