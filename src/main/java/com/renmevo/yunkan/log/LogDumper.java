/*
 * Background thread that runs a logcat command, reads its output line by line and appends each
 * line containing the pid text to a timestamped .log file in the given directory. The constructor
 * opens the file and builds the command. run does the reading, and stopLogs, called from another
 * thread, clears a flag that the read loop checks. When run ends, by the flag, end of output or an
 * IOException, its finally block destroys the process and closes the file.
 */
package com.renmevo.yunkan.log;

import com.renmevo.yunkan.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogDumper extends Thread {

    private Process logcatProc;
    /**
     * Volatile so that a write from stopLogs on another thread is seen by the loop in run.
     */
    private volatile boolean mRunning = true;
    private String cmds;
    private String mPID;
    private FileOutputStream out = null;

    /**
     * 获取系统指定的log
     * @param pid pid
     * @param dir 存放log文件的目录
     */
    public LogDumper(String pid, String dir) {
        this.mPID = pid;
        try {
            // If the file cannot be opened, out stays null and run still reads lines but writes
            // nothing.
            out = new FileOutputStream(new File(dir, "log_" + getFileName() + ".log"));
        } catch (FileNotFoundException e) {
            LogUtil.w(e);
        }

        cmds = "logcat  | grep \"(" + mPID + ")\"";//过滤指定进程的日志
    }

    public void stopLogs() {
        // Checked only when readLine returns, so the thread stops after the next line arrives or
        // the stream ends.
        mRunning = false;
    }

    @Override
    public void run() {
        try {
            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024)) {
                    String line = null;
                    while (mRunning && (line = reader.readLine()) != null) {
                        if (!mRunning) {
                            break;
                        }
                        if (out != null && line.contains(mPID)) {
                            out.write((line + "\n").getBytes());
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.w(e);
            }
        } finally {
            if (logcatProc != null) {
                logcatProc.destroy();
                logcatProc = null;
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.w(e);
                }
                out = null;
            }
        }
    }

    /**
     * 根据当前时间生成相应的Log名
     *
     * @return 生成的Log名
     */
    public String getFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
