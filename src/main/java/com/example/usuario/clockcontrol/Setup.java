/*
 * Lets the user edit eight timing sliders, eight 8-bit checkbox masks and one flag, and keeps them
 * in step with a device reached through BluetoothConnectionService. Every change goes out through
 * sendValue as an address followed by a value: sliders use even addresses 22 to 36, mask rows use
 * odd addresses 23 to 37, and the flag uses 70. Unless demo is nonzero, onCreate opens the link,
 * and a two-second timer then writes the first fixed pair. Each number broadcast locally under
 * incomingMessage goes to setValues. Its turn counter fills slider 1, mask 1, slider 2 and so on
 * through mask 8, then the flag, and answers each step with a fixed pair.
 */
package com.example.usuario.clockcontrol;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.UUID;

/**
 * Controls, cached mask bytes and the reply counter all live in instance fields. Each new instance
 * therefore starts with val1 to val8 at 0 and turn at 0, and is filled only as numbers arrive
 * through mReceiver.
 */
public class Setup extends AppCompatActivity {

    private static final String TAG = "Setup";
    /**
     * This is the standard Bluetooth Serial Port Profile UUID; startConnection hands it to
     * startClient together with mBTDevice.
     */
    private static final UUID MY_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Created only in startBTConnection, which runs only when demo is 0. Its uses in sendValue,
     * onDestroy and goBack sit behind the same demo == 0 test, so in demo mode it stays null and
     * is never touched.
     */
    BluetoothConnectionService mBluetoothConnection;
    /**
     * Read from the extras only in live mode. goBack forwards it to Work as it stands, so in demo
     * mode the forwarded device is null.
     */
    BluetoothDevice mBTDevice = null;

    /**
     * When clicked, writes 1 or 0 to address 70. setValues sets it at turn 16 without writing
     * anything, because setChecked does not trigger an OnClickListener.
     */
    CheckBox cbDST;
    /**
     * In each row, cbN_1 to cbN_8 stand for bits 7 down to 0 of valN. cbN_0 is looked up in
     * onCreate, but it gets no listener and setValues never sets it.
     */
    CheckBox cb1_0, cb1_1, cb1_2, cb1_3, cb1_4, cb1_5, cb1_6, cb1_7, cb1_8;
    CheckBox cb2_0, cb2_1, cb2_2, cb2_3, cb2_4, cb2_5, cb2_6, cb2_7, cb2_8;
    CheckBox cb3_0, cb3_1, cb3_2, cb3_3, cb3_4, cb3_5, cb3_6, cb3_7, cb3_8;
    CheckBox cb4_0, cb4_1, cb4_2, cb4_3, cb4_4, cb4_5, cb4_6, cb4_7, cb4_8;
    CheckBox cb5_0, cb5_1, cb5_2, cb5_3, cb5_4, cb5_5, cb5_6, cb5_7, cb5_8;
    CheckBox cb6_0, cb6_1, cb6_2, cb6_3, cb6_4, cb6_5, cb6_6, cb6_7, cb6_8;
    CheckBox cb7_0, cb7_1, cb7_2, cb7_3, cb7_4, cb7_5, cb7_6, cb7_7, cb7_8;
    CheckBox cb8_0, cb8_1, cb8_2, cb8_3, cb8_4, cb8_5, cb8_6, cb8_7, cb8_8;

    /**
     * onCreate limits each slider to 0..255. The raw progress is what gets written, while the
     * label shows 100 + progress*500/255 ms.
     */
    SeekBar sb1, sb2, sb3, sb4, sb5, sb6, sb7, sb8;

    /**
     * tvN shows the millisecond figure for sbN. Both the slider listener and setValues write it.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;

    /**
     * One mask byte per row, starting at 0. A click sets or clears one bit and writes the whole
     * byte. setValues replaces the byte outright on odd turns, so any clicks made before the
     * device's byte arrives build on 0.
     */
    int val1, val2, val3, val4, val5, val6, val7, val8;

    /**
     * The last millisecond figure computed by each slider listener; it is used only to build the
     * label text.
     */
    int aux1, aux2, aux3, aux4, aux5, aux6, aux7, aux8;

    /**
     * Position in the setValues cycle, 0 to 16. Each received number moves it one step, and turn
     * 16 resets it to 0. If a number is extra or lost, every later value lands on the following
     * control until the cycle wraps.
     */
    int turn = 0;

    /**
     * The last number received. It is also the default when the next broadcast lacks the extra, so
     * such a broadcast repeats it.
     */
    int messages;

    /**
     * 0 means a live link. Any other value means demo mode: no connection exists, no timer runs,
     * and sendValue only logs.
     */
    int demo = 0;

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task to the background instead of finishing this
        // activity. Back therefore does not reach onDestroy, and the receiver and link stay open
        // while the app is hidden.
        moveTaskToBack(true);
    }

    /**
     * A recreated screen registers its receiver and opens its link again, so this instance lets go
     * of both.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // mBluetoothConnection exists only when demo is 0, which is why finish is guarded by the
        // same test.
        if (demo == 0){
            mBluetoothConnection.finish();
        }
    }

    /**
     * A single-shot delay. onCreate starts it with both length and interval set to 2000 ms, and
     * only onFinish does any work.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish: called");
            // In live mode this runs about two seconds after onCreate. The two calls write 54 four
            // times, because address and value are both 54. The first number that arrives
            // afterwards is handled by setValues at turn 0.
            sendValue(54,54);
            sendValue(54,54);
        }

        /**
         * Left empty; nothing happens per tick, so only the end of the countdown has an effect.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; without it they would return
        // null.
        setContentView(R.layout.setup);

        // getExtras is null when the starting Intent carried no extras. In that case demo stays 0
        // and mBTDevice stays null.
        Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            Log.d(TAG, "onCreate: extras is not null");
            // Bundle.getInt returns 0 for a missing key, so a bundle without "demo" selects live
            // mode.
            demo = bundle.getInt("demo");
            Log.d(TAG, "onCreate: Demo = "+demo);
            if(demo == 0){
                mBTDevice = bundle.getParcelable("mBTDevice");
                // The link is created here, before anything can call sendValue. In live mode
                // sendValue writes through mBluetoothConnection, and the first write comes either
                // from the timer two seconds later or from a user change.
                startConnection();
            }
        }

        // Registered in both modes and removed in onDestroy. Each broadcast with action
        // incomingMessage reaches mReceiver and then setValues.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("incomingMessage"));

        if(demo==0) {
            // Held only in this local variable. The countdown runs once, and its onFinish writes
            // the 54 pairs.
            MyCount counter = new MyCount(2000, 2000);
            counter.start();
        }

        cbDST = findViewById(R.id.cbDST);

        // Nine boxes per row; row N works with valN and shares its number with slider N, tvN and
        // the setValues turn 2N - 1.
        cb1_0 = findViewById(R.id.cb1_0);
        cb1_1 = findViewById(R.id.cb1_1);
        cb1_2 = findViewById(R.id.cb1_2);
        cb1_3 = findViewById(R.id.cb1_3);
        cb1_4 = findViewById(R.id.cb1_4);
        cb1_5 = findViewById(R.id.cb1_5);
        cb1_6 = findViewById(R.id.cb1_6);
        cb1_7 = findViewById(R.id.cb1_7);
        cb1_8 = findViewById(R.id.cb1_8);

        cb2_0 = findViewById(R.id.cb2_0);
        cb2_1 = findViewById(R.id.cb2_1);
        cb2_2 = findViewById(R.id.cb2_2);
        cb2_3 = findViewById(R.id.cb2_3);
        cb2_4 = findViewById(R.id.cb2_4);
        cb2_5 = findViewById(R.id.cb2_5);
        cb2_6 = findViewById(R.id.cb2_6);
        cb2_7 = findViewById(R.id.cb2_7);
        cb2_8 = findViewById(R.id.cb2_8);

        cb3_0 = findViewById(R.id.cb3_0);
        cb3_1 = findViewById(R.id.cb3_1);
        cb3_2 = findViewById(R.id.cb3_2);
        cb3_3 = findViewById(R.id.cb3_3);
        cb3_4 = findViewById(R.id.cb3_4);
        cb3_5 = findViewById(R.id.cb3_5);
        cb3_6 = findViewById(R.id.cb3_6);
        cb3_7 = findViewById(R.id.cb3_7);
        cb3_8 = findViewById(R.id.cb3_8);

        cb4_0 = findViewById(R.id.cb4_0);
        cb4_1 = findViewById(R.id.cb4_1);
        cb4_2 = findViewById(R.id.cb4_2);
        cb4_3 = findViewById(R.id.cb4_3);
        cb4_4 = findViewById(R.id.cb4_4);
        cb4_5 = findViewById(R.id.cb4_5);
        cb4_6 = findViewById(R.id.cb4_6);
        cb4_7 = findViewById(R.id.cb4_7);
        cb4_8 = findViewById(R.id.cb4_8);

        cb5_0 = findViewById(R.id.cb5_0);
        cb5_1 = findViewById(R.id.cb5_1);
        cb5_2 = findViewById(R.id.cb5_2);
        cb5_3 = findViewById(R.id.cb5_3);
        cb5_4 = findViewById(R.id.cb5_4);
        cb5_5 = findViewById(R.id.cb5_5);
        cb5_6 = findViewById(R.id.cb5_6);
        cb5_7 = findViewById(R.id.cb5_7);
        cb5_8 = findViewById(R.id.cb5_8);

        cb6_0 = findViewById(R.id.cb6_0);
        cb6_1 = findViewById(R.id.cb6_1);
        cb6_2 = findViewById(R.id.cb6_2);
        cb6_3 = findViewById(R.id.cb6_3);
        cb6_4 = findViewById(R.id.cb6_4);
        cb6_5 = findViewById(R.id.cb6_5);
        cb6_6 = findViewById(R.id.cb6_6);
        cb6_7 = findViewById(R.id.cb6_7);
        cb6_8 = findViewById(R.id.cb6_8);

        cb7_0 = findViewById(R.id.cb7_0);
        cb7_1 = findViewById(R.id.cb7_1);
        cb7_2 = findViewById(R.id.cb7_2);
        cb7_3 = findViewById(R.id.cb7_3);
        cb7_4 = findViewById(R.id.cb7_4);
        cb7_5 = findViewById(R.id.cb7_5);
        cb7_6 = findViewById(R.id.cb7_6);
        cb7_7 = findViewById(R.id.cb7_7);
        cb7_8 = findViewById(R.id.cb7_8);

        cb8_0 = findViewById(R.id.cb8_0);
        cb8_1 = findViewById(R.id.cb8_1);
        cb8_2 = findViewById(R.id.cb8_2);
        cb8_3 = findViewById(R.id.cb8_3);
        cb8_4 = findViewById(R.id.cb8_4);
        cb8_5 = findViewById(R.id.cb8_5);
        cb8_6 = findViewById(R.id.cb8_6);
        cb8_7 = findViewById(R.id.cb8_7);
        cb8_8 = findViewById(R.id.cb8_8);

        sb1 = findViewById(R.id.sb1);
        // Caps progress at 255 so it fits the single byte each slider writes. The setProgress
        // calls in setValues are clamped to the same range.
        sb1.setMax(255);

        sb2 = findViewById(R.id.sb2);
        sb2.setMax(255);

        sb3 = findViewById(R.id.sb3);
        sb3.setMax(255);

        sb4 = findViewById(R.id.sb4);
        sb4.setMax(255);

        sb5 = findViewById(R.id.sb5);
        sb5.setMax(255);

        sb6 = findViewById(R.id.sb6);
        sb6.setMax(255);

        sb7 = findViewById(R.id.sb7);
        sb7.setMax(255);

        sb8 = findViewById(R.id.sb8);
        sb8.setMax(255);

        // Each label starts with whatever the layout gives it, and changes only when its slider
        // moves or setValues fills it.
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);

        sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Integer scaling of 0..255 onto 100..600 ms, multiplying before dividing to keep
                // precision. Progress 128 gives 64000/255 = 250, plus 100 = 350 ms; 0 gives 100 ms
                // and 255 gives 600 ms. The largest product, 127500, fits easily in an int.
                aux1 = ((progress*500)/255);
                aux1 = aux1 + 100;
                tv1.setText(aux1+" "+"ms");
                // The raw progress, not the millisecond figure, goes to address 22. This also runs
                // when setValues calls setProgress, since fromUser is not checked, so a changed
                // value from the device is written back too.
                sendValue(progress,22);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux2 = ((progress*500)/255);
                aux2 = aux2 + 100;
                tv2.setText(aux2+" "+"ms");
                // Slider 2 writes to address 24 and is filled by setValues at turn 2. Slider N
                // uses address 20 + 2N and turn 2N - 2.
                sendValue(progress,24);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux3 = ((progress*500)/255);
                aux3 = aux3 + 100;
                tv3.setText(aux3+" "+"ms");
                // Slider 3 writes to address 26 and is filled at turn 4.
                sendValue(progress,26);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux4 = ((progress*500)/255);
                aux4 = aux4 + 100;
                tv4.setText(aux4+" "+"ms");
                // Slider 4 writes to address 28 and is filled at turn 6.
                sendValue(progress,28);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux5 = ((progress*500)/255);
                aux5 = aux5 + 100;
                tv5.setText(aux5+" "+"ms");
                // Slider 5 writes to address 30 and is filled at turn 8.
                sendValue(progress,30);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux6 = ((progress*500)/255);
                aux6 = aux6 + 100;
                tv6.setText(aux6+" "+"ms");
                // Slider 6 writes to address 32 and is filled at turn 10.
                sendValue(progress,32);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux7 = ((progress*500)/255);
                aux7 = aux7 + 100;
                tv7.setText(aux7+" "+"ms");
                // Slider 7 writes to address 34 and is filled at turn 12.
                sendValue(progress,34);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        sb8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                aux8 = ((progress*500)/255);
                aux8 = aux8 + 100;
                tv8.setText(aux8+" "+"ms");
                // Slider 8, the last one, writes to address 36 and is filled at turn 14.
                sendValue(progress,36);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        cbDST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box when onClick runs, so isChecked gives the
                // new state. Checked writes 1 and unchecked writes 0, both to address 70.
                if(cbDST.isChecked()){
                    sendValue(1,70);
                }
                else{
                    sendValue(0,70);
                }
            }
        });

        // Row 1 boxes edit val1 and write the whole byte to address 23. Row N uses address 21 + 2N
        // and is filled by setValues at turn 2N - 1.
        cb1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_1.isChecked()){
                    // OR with 0x80 sets bit 7 and leaves the rest unchanged; from val1 = 0x25 (37)
                    // it gives 0xA5 (165).
                    val1 = val1 | 0x80;
                    sendValue(val1,23);
                }
                else {
                    // AND with 0x7F clears bit 7 and also any bit above 7; from 0xA5 it gives back
                    // 0x25. Every clearing mask in the rows below works the same way for its own
                    // bit, so bits above 7 that came in through setValues are dropped at the first
                    // uncheck, while checking keeps them.
                    val1 = val1 & 0x7F;
                    sendValue(val1,23);
                }
            }
        });

        cb1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_2.isChecked()){
                    // Bit 6: 0x40 sets it and 0xBF clears it.
                    val1 = val1 | 0x40;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xBF;
                    sendValue(val1,23);
                }
            }
        });

        cb1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_3.isChecked()){
                    // Bit 5: 0x20 sets it and 0xDF clears it.
                    val1 = val1 | 0x20;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xDF;
                    sendValue(val1,23);
                }
            }
        });

        cb1_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_4.isChecked()){
                    // Bit 4: 0x10 sets it and 0xEF clears it.
                    val1 = val1 | 0x10;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xEF;
                    sendValue(val1,23);
                }
            }
        });

        cb1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_5.isChecked()){
                    // Bit 3: 0x08 sets it and 0xF7 clears it.
                    val1 = val1 | 0x08;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xF7;
                    sendValue(val1,23);
                }
            }
        });

        cb1_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_6.isChecked()){
                    // Bit 2: 0x04 sets it and 0xFB clears it.
                    val1 = val1 | 0x04;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xFB;
                    sendValue(val1,23);
                }
            }
        });

        cb1_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_7.isChecked()){
                    // Bit 1: 0x02 sets it and 0xFD clears it.
                    val1 = val1 | 0x02;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xFD;
                    sendValue(val1,23);
                }
            }
        });

        cb1_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb1_8.isChecked()){
                    // Bit 0, the lowest. From 0x24 (36), checking gives 0x25 (37), and unchecking
                    // with 0xFE brings it back to 36.
                    val1 = val1 | 0x01;
                    sendValue(val1,23);
                }
                else {
                    val1 = val1 & 0xFE;
                    sendValue(val1,23);
                }
            }
        });

        // Row 2 repeats row 1's bit pattern on val2 and writes to address 25; setValues fills it
        // at turn 3.
        cb2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_1.isChecked()){
                    val2 = val2 | 0x80;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0x7F;
                    sendValue(val2,25);
                }
            }
        });

        cb2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_2.isChecked()){
                    val2 = val2 | 0x40;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xBF;
                    sendValue(val2,25);
                }
            }
        });

        cb2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_3.isChecked()){
                    val2 = val2 | 0x20;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xDF;
                    sendValue(val2,25);
                }
            }
        });

        cb2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_4.isChecked()){
                    val2 = val2 | 0x10;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xEF;
                    sendValue(val2,25);
                }
            }
        });

        cb2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_5.isChecked()){
                    val2 = val2 | 0x08;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xF7;
                    sendValue(val2,25);
                }
            }
        });

        cb2_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_6.isChecked()){
                    val2 = val2 | 0x04;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xFB;
                    sendValue(val2,25);
                }
            }
        });

        cb2_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_7.isChecked()){
                    val2 = val2 | 0x02;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xFD;
                    sendValue(val2,25);
                }
            }
        });

        cb2_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb2_8.isChecked()){
                    val2 = val2 | 0x01;
                    sendValue(val2,25);
                }
                else {
                    val2 = val2 & 0xFE;
                    sendValue(val2,25);
                }
            }
        });

        // Row 3 works on val3 and writes to address 27; setValues fills it at turn 5.
        cb3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_1.isChecked()){
                    val3 = val3 | 0x80;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0x7F;
                    sendValue(val3,27);
                }
            }
        });

        cb3_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_2.isChecked()){
                    val3 = val3 | 0x40;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xBF;
                    sendValue(val3,27);
                }
            }
        });

        cb3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_3.isChecked()){
                    val3 = val3 | 0x20;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xDF;
                    sendValue(val3,27);
                }
            }
        });

        cb3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_4.isChecked()){
                    val3 = val3 | 0x10;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xEF;
                    sendValue(val3,27);
                }
            }
        });

        cb3_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_5.isChecked()){
                    val3 = val3 | 0x08;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xF7;
                    sendValue(val3,27);
                }
            }
        });

        cb3_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_6.isChecked()){
                    val3 = val3 | 0x04;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xFB;
                    sendValue(val3,27);
                }
            }
        });

        cb3_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_7.isChecked()){
                    val3 = val3 | 0x02;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xFD;
                    sendValue(val3,27);
                }
            }
        });

        cb3_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb3_8.isChecked()){
                    val3 = val3 | 0x01;
                    sendValue(val3,27);
                }
                else {
                    val3 = val3 & 0xFE;
                    sendValue(val3,27);
                }
            }
        });

        // Row 4 works on val4 and writes to address 29; setValues fills it at turn 7.
        cb4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_1.isChecked()){
                    val4 = val4 | 0x80;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0x7F;
                    sendValue(val4,29);
                }
            }
        });

        cb4_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_2.isChecked()){
                    val4 = val4 | 0x40;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xBF;
                    sendValue(val4,29);
                }
            }
        });

        cb4_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_3.isChecked()){
                    val4 = val4 | 0x20;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xDF;
                    sendValue(val4,29);
                }
            }
        });

        cb4_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_4.isChecked()){
                    val4 = val4 | 0x10;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xEF;
                    sendValue(val4,29);
                }
            }
        });

        cb4_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_5.isChecked()){
                    val4 = val4 | 0x08;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xF7;
                    sendValue(val4,29);
                }
            }
        });

        cb4_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_6.isChecked()){
                    val4 = val4 | 0x04;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xFB;
                    sendValue(val4,29);
                }
            }
        });

        cb4_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_7.isChecked()){
                    val4 = val4 | 0x02;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xFD;
                    sendValue(val4,29);
                }
            }
        });

        cb4_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb4_8.isChecked()){
                    val4 = val4 | 0x01;
                    sendValue(val4,29);
                }
                else {
                    val4 = val4 & 0xFE;
                    sendValue(val4,29);
                }
            }
        });

        // Row 5 works on val5 and writes to address 31; setValues fills it at turn 9.
        cb5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_1.isChecked()){
                    val5 = val5 | 0x80;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0x7F;
                    sendValue(val5,31);
                }
            }
        });

        cb5_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_2.isChecked()){
                    val5 = val5 | 0x40;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xBF;
                    sendValue(val5,31);
                }
            }
        });

        cb5_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_3.isChecked()){
                    val5 = val5 | 0x20;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xDF;
                    sendValue(val5,31);
                }
            }
        });

        cb5_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_4.isChecked()){
                    val5 = val5 | 0x10;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xEF;
                    sendValue(val5,31);
                }
            }
        });

        cb5_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_5.isChecked()){
                    val5 = val5 | 0x08;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xF7;
                    sendValue(val5,31);
                }
            }
        });

        cb5_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_6.isChecked()){
                    val5 = val5 | 0x04;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xFB;
                    sendValue(val5,31);
                }
            }
        });

        cb5_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_7.isChecked()){
                    val5 = val5 | 0x02;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xFD;
                    sendValue(val5,31);
                }
            }
        });

        cb5_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb5_8.isChecked()){
                    val5 = val5 | 0x01;
                    sendValue(val5,31);
                }
                else {
                    val5 = val5 & 0xFE;
                    sendValue(val5,31);
                }
            }
        });

        // Row 6 works on val6 and writes to address 33; setValues fills it at turn 11.
        cb6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_1.isChecked()){
                    val6 = val6 | 0x80;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0x7F;
                    sendValue(val6,33);
                }
            }
        });

        cb6_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_2.isChecked()){
                    val6 = val6 | 0x40;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xBF;
                    sendValue(val6,33);
                }
            }
        });

        cb6_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_3.isChecked()){
                    val6 = val6 | 0x20;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xDF;
                    sendValue(val6,33);
                }
            }
        });

        cb6_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_4.isChecked()){
                    val6 = val6 | 0x10;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xEF;
                    sendValue(val6,33);
                }
            }
        });

        cb6_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_5.isChecked()){
                    val6 = val6 | 0x08;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xF7;
                    sendValue(val6,33);
                }
            }
        });

        cb6_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_6.isChecked()){
                    val6 = val6 | 0x04;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xFB;
                    sendValue(val6,33);
                }
            }
        });

        cb6_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_7.isChecked()){
                    val6 = val6 | 0x02;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xFD;
                    sendValue(val6,33);
                }
            }
        });

        cb6_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb6_8.isChecked()){
                    val6 = val6 | 0x01;
                    sendValue(val6,33);
                }
                else {
                    val6 = val6 & 0xFE;
                    sendValue(val6,33);
                }
            }
        });

        // Row 7 works on val7 and writes to address 35; setValues fills it at turn 13.
        cb7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_1.isChecked()){
                    val7 = val7 | 0x80;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0x7F;
                    sendValue(val7,35);
                }
            }
        });

        cb7_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_2.isChecked()){
                    val7 = val7 | 0x40;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xBF;
                    sendValue(val7,35);
                }
            }
        });

        cb7_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_3.isChecked()){
                    val7 = val7 | 0x20;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xDF;
                    sendValue(val7,35);
                }
            }
        });

        cb7_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_4.isChecked()){
                    val7 = val7 | 0x10;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xEF;
                    sendValue(val7,35);
                }
            }
        });

        cb7_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_5.isChecked()){
                    val7 = val7 | 0x08;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xF7;
                    sendValue(val7,35);
                }
            }
        });

        cb7_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_6.isChecked()){
                    val7 = val7 | 0x04;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xFB;
                    sendValue(val7,35);
                }
            }
        });

        cb7_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_7.isChecked()){
                    val7 = val7 | 0x02;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xFD;
                    sendValue(val7,35);
                }
            }
        });

        cb7_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb7_8.isChecked()){
                    val7 = val7 | 0x01;
                    sendValue(val7,35);
                }
                else {
                    val7 = val7 & 0xFE;
                    sendValue(val7,35);
                }
            }
        });

        // Row 8, the last row, works on val8 and writes to address 37; setValues fills it at turn
        // 15.
        cb8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_1.isChecked()){
                    val8 = val8 | 0x80;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0x7F;
                    sendValue(val8,37);
                }
            }
        });

        cb8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_2.isChecked()){
                    val8 = val8 | 0x40;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xBF;
                    sendValue(val8,37);
                }
            }
        });

        cb8_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_3.isChecked()){
                    val8 = val8 | 0x20;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xDF;
                    sendValue(val8,37);
                }
            }
        });

        cb8_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_4.isChecked()){
                    val8 = val8 | 0x10;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xEF;
                    sendValue(val8,37);
                }
            }
        });

        cb8_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_5.isChecked()){
                    val8 = val8 | 0x08;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xF7;
                    sendValue(val8,37);
                }
            }
        });

        cb8_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_6.isChecked()){
                    val8 = val8 | 0x04;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xFB;
                    sendValue(val8,37);
                }
            }
        });

        cb8_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_7.isChecked()){
                    val8 = val8 | 0x02;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xFD;
                    sendValue(val8,37);
                }
            }
        });

        cb8_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb8_8.isChecked()){
                    // Bit 0 of val8, the last box handled with a listener.
                    val8 = val8 | 0x01;
                    sendValue(val8,37);
                }
                else {
                    val8 = val8 & 0xFE;
                    sendValue(val8,37);
                }
            }
        });

    }

    /**
     * Each call writes two items, address first and value second, through writeHex. There is no
     * range check here, so whatever int the caller passes reaches writeHex.
     */
    public void sendValue(int val, int address){
        if(demo == 0){
            // The address goes out before the value in every call, including the fixed pairs where
            // both are the same number.
            mBluetoothConnection.writeHex(address);
            mBluetoothConnection.writeHex(val);
        }
        // Logged in both modes, so in demo mode the log is the only trace of a change.
        Log.d(TAG, "sendValue: address: "+address+"  value: "+val);
    }

    /*
    -------------------------bluetooth stuff-------------------------
     */

    /**
     * starts the Bluetooth connection to the selected device
     */

    public void startConnection(){
        // Uses mBTDevice as read from the extras in onCreate, together with the Serial Port
        // Profile UUID.
        startBTConnection(mBTDevice, MY_UUID_INSECURE);
    }

    /**
     * creates the connection service and starts it as a client
     */
    public void startBTConnection(BluetoothDevice device, UUID uuid){
        Log.d(TAG, "startBTConnection: Initializing RFCOM Bluetooth Connection.");

        // A new service object is created per call, with this activity as its Context. onDestroy
        // and goBack later call finish on it.
        mBluetoothConnection = new BluetoothConnectionService(Setup.this);
        mBluetoothConnection.startClient(device,uuid);
    }

    /**
     * Gives a short buzz, closes the live link and opens Work with the same demo flag and device.
     * This activity itself is not finished here.
     */
    public void goBack(View view) {

        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26 (Android O). There a 10 ms one-shot at amplitude
        // 255, the maximum, is used; older versions fall back to the deprecated vibrate(long) for
        // 50 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(10, 255));
        } else {
            v.vibrate(50);
        }

        // Only live mode has a connection to close, and it is closed before Work starts.
        if (demo == 0){
            mBluetoothConnection.finish();
        }

        Log.d(TAG, "goBack: demo = "+demo);

        // Work receives demo and mBTDevice under the same keys this activity reads in onCreate.
        Intent i = new Intent(this, Work.class);
        i.putExtra("demo", demo);
        i.putExtra("mBTDevice", mBTDevice);
        startActivity(i);
    }

    /*
    this is the bit that gets the message from the locabroadcastreceiver
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The key "incomingNumeber" must match the sender's key exactly, spelling included.
            // Using messages as the default means a broadcast without that extra repeats the
            // previous number, and that repeat still advances turn.
            messages = intent.getIntExtra("incomingNumeber",messages);
            Log.d(TAG, "onReceive: the number received was "+messages);
            // Every received number goes to setValues; the receiver keeps no state other than
            // messages.
            setValues(messages);
        }
    };


    /**
     * Consumes one number per call, chosen by turn. Even turns 0 to 14 fill slider turn/2 + 1, odd
     * turns 1 to 15 fill mask row (turn + 1)/2, and turn 16 sets cbDST. Each step up to turn 14
     * advances turn and writes the pair 55 + turn (the value before the increment) twice. Turn 15
     * writes 71 instead, and turn 16 writes nothing and wraps to 0.
     */
    private void setValues(int val){
        Log.d(TAG, "setValues: called, value = "+val);
        if(turn == 0){
            // setProgress clamps to 0..255. If the progress changes, it fires sb1's listener,
            // which writes (val, 22) and sets tv1 before the code below sets tv1 again.
            sb1.setProgress(val);
            // Uses the same scaling as the listener: val 200 gives 100000/255 = 392, plus 100 =
            // 492 ms.
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv1.setText(ms+" "+"ms");
            // turn moves on before the reply pair is written, so the next number is routed to row
            // 1's mask.
            turn = turn + 1;
            sendValue(55,55);
            sendValue(55,55);
        }
        else if(turn == 1){
            // The received byte replaces val1 outright, so later clicks edit the device's value
            // rather than one built from earlier clicks.
            val1 = val;
            // testBit(7) down to testBit(0) map onto cb1_1 to cb1_8; for 0xA5 (165) this checks
            // cb1_1, cb1_3, cb1_6 and cb1_8 and clears the rest. setChecked does not trigger the
            // OnClickListeners, so nothing is written back.
            cb1_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb1_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb1_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb1_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb1_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb1_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb1_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb1_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(56,56);
            sendValue(56,56);
        }
        else if(turn == 2){
            // Slider 2 is filled at turn 2. As at turn 0, setProgress may also write (val, 24)
            // through its listener; the reply pair is 57.
            sb2.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv2.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(57,57);
            sendValue(57,57);
        }
        else if(turn == 3){
            // Row 2's mask is filled at turn 3 with the same bit mapping as row 1; the reply pair
            // is 58.
            val2 = val;
            cb2_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb2_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb2_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb2_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb2_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb2_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb2_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb2_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(58,58);
            sendValue(58,58);
        }
        else if(turn == 4){
            // Slider 3 is filled at turn 4, with reply pair 59.
            sb3.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv3.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(59,59);
            sendValue(59,59);
        }
        else if(turn == 5){
            // Row 3's mask is filled at turn 5, with reply pair 60.
            val3 = val;
            cb3_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb3_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb3_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb3_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb3_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb3_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb3_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb3_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(60,60);
            sendValue(60,60);
        }
        else if(turn == 6){
            // Slider 4 is filled at turn 6, with reply pair 61.
            sb4.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv4.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(61,61);
            sendValue(61,61);
        }
        else if(turn == 7){
            // Row 4's mask is filled at turn 7, with reply pair 62.
            val4 = val;
            cb4_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb4_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb4_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb4_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb4_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb4_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb4_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb4_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(62,62);
            sendValue(62,62);
        }
        else if(turn == 8){
            // Slider 5 is filled at turn 8, with reply pair 63.
            sb5.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv5.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(63,63);
            sendValue(63,63);
        }
        else if(turn == 9){
            // Row 5's mask is filled at turn 9, with reply pair 64.
            val5 = val;
            cb5_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb5_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb5_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb5_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb5_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb5_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb5_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb5_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(64,64);
            sendValue(64,64);
        }
        else if(turn == 10){
            // Slider 6 is filled at turn 10, with reply pair 65.
            sb6.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv6.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(65,65);
            sendValue(65,65);
        }
        else if(turn == 11){
            // Row 6's mask is filled at turn 11, with reply pair 66.
            val6 = val;
            cb6_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb6_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb6_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb6_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb6_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb6_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb6_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb6_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(66,66);
            sendValue(66,66);
        }
        else if(turn == 12){
            // Slider 7 is filled at turn 12, with reply pair 67.
            sb7.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv7.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(67,67);
            sendValue(67,67);
        }
        else if(turn == 13){
            // Row 7's mask is filled at turn 13, with reply pair 68.
            val7 = val;
            cb7_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb7_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb7_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb7_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb7_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb7_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb7_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb7_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            sendValue(68,68);
            sendValue(68,68);
        }
        else if(turn == 14){
            // Slider 8 is filled at turn 14, with reply pair 69, the last value the 55 + turn
            // pattern gives.
            sb8.setProgress(val);
            int ms = ((val*500)/255);
            ms = ms + 100;
            tv8.setText(ms+" "+"ms");
            turn = turn + 1;
            sendValue(69,69);
            sendValue(69,69);
        }
        else if(turn == 15){
            val8 = val;
            cb8_1.setChecked(BigInteger.valueOf(val).testBit(7));
            cb8_2.setChecked(BigInteger.valueOf(val).testBit(6));
            cb8_3.setChecked(BigInteger.valueOf(val).testBit(5));
            cb8_4.setChecked(BigInteger.valueOf(val).testBit(4));
            cb8_5.setChecked(BigInteger.valueOf(val).testBit(3));
            cb8_6.setChecked(BigInteger.valueOf(val).testBit(2));
            cb8_7.setChecked(BigInteger.valueOf(val).testBit(1));
            cb8_8.setChecked(BigInteger.valueOf(val).testBit(0));
            turn = turn + 1;
            // The pair here is 71, not the 70 the 55 + turn pattern would give; 70 is cbDST's
            // write address.
            sendValue(71,71);
            sendValue(71,71);
        }
        else if(turn == 16){
            // Only exactly 1 checks the box; 0 and any other number clear it. setChecked writes
            // nothing back.
            if(val == 1){
                cbDST.setChecked(true);
            }
            else {
                cbDST.setChecked(false);
            }
            // The cycle ends here with no reply pair, and the next number that arrives is treated
            // as slider 1's value again.
            turn = 0;
        }
    }

}
