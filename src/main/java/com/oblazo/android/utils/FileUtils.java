package com.oblazo.android.utils;

import android.content.Context;

import com.oblazo.android.commons.models.ErrorCode;
import com.oblazo.android.commons.utils.ErrorUtils;
import com.oblazo.android.commons.utils.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends timestamped lines to the "remoteLogs" file in the app's private files directory.
 */
public class FileUtils {

    private static final String TAG = "[IND]fileUtils";
    
    /**
     * One shared SimpleDateFormat serves every call; it is not thread-safe, so concurrent writers
     * share its internal state.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    /**
     * The process id is read once at class load and stamped on every line.
     */
    private static int myId = android.os.Process.myPid();

    /**
     * Rotate remoteLogs file
     *
     * @param ctx Context
     */
    public static void logRotation(Context ctx){

        new Log(TAG, ctx);

        File file = new File(ctx.getFilesDir(), "remoteLogs");
        if (file.exists()){

            String lineLog = formatter.format(new Date())+"\n----------------------------------\n";

            writeNewLine(ctx,file,lineLog,false);
        }

    }

    /**
     * Write a new line in remoteLogs
     *
     * @param log_class int with log level
     * @param logType String
     * @param txt String
     */
    public static void writeFile(Context ctx, int log_class, String logType, String txt){
        Log logger = new Log(TAG, ctx);
        File file = new File(ctx.getFilesDir(), "remoteLogs");

        // A new file gets the header line first, so every log file starts with a timestamp and
        // separator.
        if (!file.exists()) {
            try {
                // A creation failure is only logged; the following writes then still attempt to
                // open the file.
                file.createNewFile();
            }
            catch (Exception e){
               logger.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), e.getLocalizedMessage()));
            }

            String lineLog = formatter.format(new Date())+"\n----------------------------------\n";
            writeNewLine(ctx,file,lineLog,false);
        }

        String packageName = ctx.getPackageName();
        // Line format is "date pid-level/package+logType: text", with logType joined straight onto
        // the package name.
        String lineLog = formatter.format(new Date()) + " " + myId + "-"+log_class+"/" +
                packageName + logType + ": " + txt+"\n";

        // Appends, so the file grows until logRotation truncates it.
        writeNewLine(ctx,file,lineLog,true);

    }

    /**
     * Write a line in file
     *
     * @param ctx Context
     * @param file File where write the line.
     * @param line String with the line that write in the file.
     * @param append Boolean, true if we want to appen line at end of file, false if we want to override that file
     */
    private static void writeNewLine(Context ctx, File file, String line, boolean append){

        Log logger = new Log(TAG, ctx);
        try {
            FileWriter fileWriter = new FileWriter(file, append);
            fileWriter.append(line);
            fileWriter.flush();
            fileWriter.close();
        }
        catch (Exception e){
            logger.e(ErrorUtils.INSTANCE.pushError(ErrorCode.GENERAL_ERROR.getErrorId(), "Exception file new line writer: " + e.getLocalizedMessage()));
        }

    }
}
