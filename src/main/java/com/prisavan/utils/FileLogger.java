/*
 * Logs tagged messages to Android logcat and appends warnings and errors to one text file per day
 * in app-specific external storage. The level methods write to logcat only while enabled is true,
 * but warn and error also call writeLog every time, whatever enabled says. writeLog builds a
 * timestamped line, stores the log subdirectory in the shared logSubDir field, appends the line to
 * today's file and then calls cleanOldLogs, which reads logSubDir and removes the oldest files.
 * All file work runs inside the synchronized writeLog, so only one thread at a time touches the
 * shared formatters and logSubDir.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileLogger {
    /**
     * Controls logcat output only; the file writes in warn and error happen whether or not it is
     * set. It starts as false.
     */
    public static boolean enabled;

    /**
     * Cleanup keeps maxLogFiles * 3 files, so with 5 the 15 newest .txt files stay.
     */
    private static int maxLogFiles = 5;
    /**
     * Names each day's file and also decides which directory entries cleanOldLogs counts and may
     * delete.
     */
    private static String fileSuffix = ".txt"; // 默认的日志文件后缀
    /**
     * Set on every writeLog call and read afterwards by cleanOldLogs, which needs writeLog to have
     * set it first; it is null until the first warn or error.
     */
    private static String logSubDir;
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Fixed-width digits make file names sort alphabetically in date order, which cleanOldLogs
     * relies on.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static void verbose(String tag, String msg) {
        if (enabled) {
            // A null or empty message is replaced so logcat shows a visible placeholder; verbose,
            // debug and info never reach the log file.
            if (TextUtils.isEmpty(msg))
                msg = "msg is null";
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg))
                msg = "msg is null";
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg))
                msg = "msg is null";
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg))
                msg = "msg is null";
            Log.w(tag, msg);
        }
        // Runs outside the enabled check, so when logging is disabled msg is not replaced and a
        // null message is written as the text null by string concatenation.
        writeLog("warn的日志", tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg))
                msg = "msg is null";
            Log.e(tag, msg);
        }
        // As in warn, the line goes to the file even while enabled is false.
        writeLog("error的日志", tag, msg);
    }

    /**
     * Holding the class lock keeps lines from concurrent callers from interleaving and lets
     * cleanup see a finished write. Each line is the timestamp, type label, tag and message joined
     * by single spaces.
     */
    private static synchronized void writeLog(String msgType, String tag, String msg) {
        Date now = new Date();
        // Every call on the same day appends to the file named by this yyyyMMdd string plus
        // fileSuffix.
        String day = dateFormat.format(now);
        String line = timeFormat.format(now) + " " + msgType + " " + tag + " " + msg;

        // 根据应用包名选择日志子目录
        int variant;
        // Each case compares the constant with a different literal, and none of them equals it, so
        // every path, including default, sets variant to -1 and the second switch always picks
        // /ytklog/.
        switch ("com.tfking_meconomist".hashCode()) {
            case 373596287:
                if ("com.tfking_meconomist".equals("com.prisavan_fire")) {
                    variant = 0;
                    break;
                }
                variant = -1;
                break;
            case 58686828:
                if ("com.tfking_meconomist".equals("com.prisavan_abuilding")) {
                    variant = 3;
                    break;
                }
                variant = -1;
                break;
            case 373469317:
                if ("com.tfking_meconomist".equals("com.prisavan_bank")) {
                    variant = 10;
                    break;
                }
                variant = -1;
                break;
            case 2111807165:
                if ("com.tfking_meconomist".equals("com.cqwgquestionbank_firetfw")) {
                    variant = 20;
                    break;
                }
                variant = -1;
                break;
            case -1730877531:
                if ("com.tfking_meconomist".equals("bkw_fire_control")) {
                    variant = 15;
                    break;
                }
                variant = -1;
                break;
            case -1771769886:
                if ("com.tfking_meconomist".equals("com.prisavan_erjian")) {
                    variant = 5;
                    break;
                }
                variant = -1;
                break;
            case -187796135:
                if ("com.tfking_meconomist".equals("com.prisavan_registaccountant")) {
                    variant = 4;
                    break;
                }
                variant = -1;
                break;
            case 132923481:
                if ("com.tfking_meconomist".equals("com.prisavan_maccounting")) {
                    variant = 9;
                    break;
                }
                variant = -1;
                break;
            case 1707843660:
                if ("com.tfking_meconomist".equals("com.prisavan_registaccountanttfw")) {
                    variant = 21;
                    break;
                }
                variant = -1;
                break;
            case 580204689:
                if ("com.tfking_meconomist".equals("cn.manufacturing_cost")) {
                    variant = 14;
                    break;
                }
                variant = -1;
                break;
            case -2075732727:
                if ("com.tfking_meconomist".equals("com.prisavan_security")) {
                    variant = 2;
                    break;
                }
                variant = -1;
                break;
            case -1874494773:
                if ("com.tfking_meconomist".equals("com.prisavan_meconomist")) {
                    variant = 8;
                    break;
                }
                variant = -1;
                break;
            case 287718233:
                if ("com.tfking_meconomist".equals("com.prisavan_abuildingtfw")) {
                    variant = 19;
                    break;
                }
                variant = -1;
                break;
            case 1786163916:
                if ("com.tfking_meconomist".equals("com.prisavan_junioraccountant")) {
                    variant = 1;
                    break;
                }
                variant = -1;
                break;
            case 384680648:
                if ("com.tfking_meconomist".equals("cn.bkw_fire_control")) {
                    variant = 18;
                    break;
                }
                variant = -1;
                break;
            case 1892708391:
                if ("com.tfking_meconomist".equals("com.prisavan_futures")) {
                    variant = 11;
                    break;
                }
                variant = -1;
                break;
            case 1552421006:
                if ("com.tfking_meconomist".equals("com.bkquestionbank_abuilding")) {
                    variant = 16;
                    break;
                }
                variant = -1;
                break;
            case 956698873:
                if ("com.tfking_meconomist".equals("com.prisavan_teacher")) {
                    variant = 6;
                    break;
                }
                variant = -1;
                break;
            case 755438956:
                if ("com.tfking_meconomist".equals("com.prisavan_institute")) {
                    variant = 7;
                    break;
                }
                variant = -1;
                break;
            case -709404512:
                if ("com.tfking_meconomist".equals("cn.bkw_cpa")) {
                    variant = 17;
                    break;
                }
                variant = -1;
                break;
            case -1025759463:
                if ("com.tfking_meconomist".equals("com.prisavan_bankrecruit")) {
                    variant = 12;
                    break;
                }
                variant = -1;
                break;
            case -1679497401:
                if ("com.tfking_meconomist".equals("bcom.prisavan_health")) {
                    variant = 13;
                    break;
                }
                variant = -1;
                break;
            default:
                variant = -1;
                break;
        }
        // Maps the variant code to a subdirectory name; -1 and any value not listed get the
        // default.
        switch (variant) {
            case 0:
                logSubDir = "/firelog/";
                break;
            case 1:
                logSubDir = "/junioraccountantlog/";
                break;
            case 2:
                logSubDir = "/securitylog/";
                break;
            case 3:
                logSubDir = "/abuildinglog/";
                break;
            case 4:
                logSubDir = "/registaccountantlog/";
                break;
            case 5:
                logSubDir = "/erjianlog/";
                break;
            case 6:
                logSubDir = "/teacherlog/";
                break;
            case 7:
                logSubDir = "/institutelog/";
                break;
            case 8:
                logSubDir = "/meconomistlog/";
                break;
            case 9:
                logSubDir = "/maccountinglog/";
                break;
            case 10:
                logSubDir = "/banklog/";
                break;
            case 11:
                logSubDir = "/futureslog/";
                break;
            case 12:
                logSubDir = "/bankrecruitlog/";
                break;
            case 13:
                logSubDir = "/healthlog/";
                break;
            case 14:
                logSubDir = "/costlog/";
                break;
            case 15:
                logSubDir = "/controllog/";
                break;
            case 16:
                logSubDir = "/bktkabuilding/";
                break;
            case 17:
                logSubDir = "/bktkcpa/";
                break;
            case 18:
                logSubDir = "/bkcontrol/";
                break;
            case 19:
                logSubDir = "/abuildingtfw/";
                break;
            case 20:
                logSubDir = "/firetfw/";
                break;
            case 21:
                logSubDir = "/registaccountanttfw/";
                break;
            default:
                logSubDir = "/ytklog/";
                break;
        }
        String logDir = x.app().getExternalFilesDir("") + logSubDir;
        File file = new File(logDir);
        // The result of mkdirs is ignored; if the directory cannot be created, opening the
        // FileWriter below fails and the catch handles it.
        if (!file.exists()) {
            file.mkdirs();
        }

        File logFile = new File(logDir, day + fileSuffix);
        // The true argument opens the file in append mode, so earlier lines from the same day are
        // kept.
        try (FileWriter fileWriter = new FileWriter(logFile, true);
             BufferedWriter bufWriter = new BufferedWriter(fileWriter)) {
            bufWriter.write(line);
            bufWriter.newLine();
            // Closing the BufferedWriter flushes the line, and both writers are closed even when
            // the write fails. An IOException is only printed, and trimming still runs afterwards.
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 清空日志
        cleanOldLogs();
    }

    /**
     * Rebuilds the directory path from logSubDir, so it must run after writeLog has set that
     * field.
     */
    private static void cleanOldLogs() {
        File file = new File(x.app().getExternalFilesDir("") + logSubDir);
        if (file.isDirectory()) {
            // listFiles can return null on an I/O error; names then stays empty and nothing is
            // deleted.
            File[] arr = file.listFiles();
            ArrayList<String> names = new ArrayList<>();
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    String tempName = arr[i].getName();
                    if (tempName != null && tempName.length() > 0) {
                        // Any entry whose name ends with the suffix is counted, including files
                        // this class did not create.
                        if (tempName.endsWith(fileSuffix))
                            names.add(tempName);
                    }
                }
            }
            if (names.size() > 0) {
                // An ascending sort puts the oldest dates first.
                Collections.sort(names); // 按文件名排序
                // Deletes the first size - 15 names. With 18 files, i runs from 0 to 2 and the
                // three oldest are removed; with 15 or fewer the bound is zero or negative and
                // nothing is removed. A failed delete is ignored.
                for (int i = 0, size = names.size(); i < size - maxLogFiles * 3; i++) {
                    String fileName = names.get(i);
                    File delFile = new File(file, fileName);
                    delFile.delete();
                }
            }
        }
    }

}
