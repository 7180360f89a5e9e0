/*
 * Measures play time in whole minutes and sends it to a report URL once a minute while the game is
 * both playing and resumed. All state is static: startReport and stop toggle isPlaying,
 * setOnResume and setOnPause toggle pause, and a delayed message with what 1 is posted only when
 * both flags allow it. ReportHandler turns each message into a minute count and calls sendReport,
 * which starts a signed HTTP request and schedules the next message, so the loop runs until a
 * pause or stop removes it.
 */
package com.zallazo.sdk.online;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.utils.EncryptUtils;
import com.zallazo.sdk.utils.OnlyHttpUtils;

import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OnlineTimeReport {

    private static AtomicBoolean isPlaying = new AtomicBoolean(false);
    /**
     * Starts true, so a startReport before any setOnResume schedules nothing; the first resume
     * then starts the loop.
     */
    private static AtomicBoolean pause = new AtomicBoolean(true);

    private static OnlineTimeReport instance ;
    private static ReportHandler handler = null;
    private static long startTime;
    private static long resumeTime;
    private static long playedMinutes;
    private OnlineTimeReport(){}

    public static OnlineTimeReport getInstance(){
        if(null == instance){
            // The no-argument Handler constructor binds to the Looper of the calling thread, so
            // the first getInstance call decides where report messages run.
            handler = new ReportHandler();
            instance = new OnlineTimeReport();
        }
        return instance;
    }

    public void setOnResume(){
        Log.d("OnlineTimeReport","setOnResume");
        pause.set(false);
        // Moving resumeTime on resume makes minutes count from the later of start and the last
        // resume.
        resumeTime = System.currentTimeMillis();
        if(isPlaying.get()){
            if(null != handler){
                handler.sendEmptyMessageDelayed(1, 60*1000);
            }
        }
    }

    public void setOnPause(){
        Log.d("OnlineTimeReport","setOnPause");
        pause.set(true);
        if(null != handler){
            // Removing the pending message ends the loop; the next resume resets resumeTime, so
            // counting starts over.
            handler.removeMessages(1);
        }
    }

    public void startReport(){
        if(isPlaying.get()){
            return;
        }
        isPlaying.set(true);
        // Both timestamps get the same value here, so Math.max picks resumeTime once a later
        // resume moves it.
        resumeTime = System.currentTimeMillis();
        startTime = resumeTime;
        playedMinutes = 0;
        Log.d("OnlineTimeReport","startReport");
        if(!pause.get()){
            if(null != handler){
                handler.sendEmptyMessageDelayed(1, 60*1000);
            }
        }
    }
    public void stop(){
        isPlaying.set(false);
        if(null != handler){
            handler.removeMessages(1);
        }
    }


    private void sendReport(){
        JSONObject json = new JSONObject();
        try {
            json.put("seconds",playedMinutes * 60);
            // tid marks the start of the current counting period, so reports within one period
            // share it while seconds grows: 60, 120, 180.
            long tid = Math.max(resumeTime,startTime);
            json.put("tid",tid);
            new ReportTask().executeOnExecutor(Executors.newCachedThreadPool(), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null != handler){
            handler.sendEmptyMessageDelayed(1, 60*1000);
        }
    }

    private static class ReportTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
                try {
                    JSONObject messageJson = new JSONObject(params[0]);
                    // TreeMap keeps the keys sorted, so genSign sees the parameters in a fixed
                    // order; sign is added afterwards and is not part of its own input.
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("appId", "" + OnlySDK.getInstance().getAppID());
                    map.put("channelId", "" + OnlySDK.getInstance().getCurrChannel());
                    map.put("userId", ""+ OnlySDK.getInstance().getUToken().getUserID());
                    map.put("seconds", ""+messageJson.optLong("seconds", 0));
                    map.put("tid", ""+messageJson.optLong("tid", 0));
                    map.put("ts", "" + (System.currentTimeMillis() / 1000));
                    String sign = EncryptUtils.genSign(map);
                    map.put("sign", sign);

                    Log.d("OnlySDK", "doInBackground The sign is " + sign);

                    String result = OnlyHttpUtils.httpGet(OnlySDK.getInstance().getReportURL(), map);
                    Log.d("OnlySDK", "doInBackground The result is " + result);
                    return result;
                } catch (Exception e) {
                    Log.e("OnlySDK","only server online report exception:",e);
                    e.printStackTrace();
                }
            // Any failure is logged and yields an empty result.
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            Log.d("OnlySDK", " onPostExecute :The report result is " + result);
        }
    }

    private static  class ReportHandler extends Handler {

        public ReportHandler(){
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(1 == msg.what){
                // Integer division floors the elapsed time to whole minutes: 150,000 ms since the
                // period began gives 2, which is sent as 120 seconds.
                playedMinutes = (System.currentTimeMillis() - Math.max(resumeTime,startTime)) / (1000*60);
                Log.d("OnlineTimeReport", "send report times:" + playedMinutes);
                OnlineTimeReport.getInstance().sendReport();
            }
        }
    }
}
