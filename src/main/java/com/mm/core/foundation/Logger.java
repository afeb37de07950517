/*
 * Writes Android log lines, while logging is enabled, prefixed with the file, method and line of
 * the calling app frame at the chosen level. The shortcut methods use the tag "mm" and feed the
 * single log(tag, msg, level) routine.
 */
package com.mm.core.foundation;

import android.text.TextUtils;
import android.util.Log;

public class Logger
{
    private static boolean enabled = true;

    public static void log(String pre_tag, String msg, int level)
    {
        if (isEnabled())
        {
            if (TextUtils.isEmpty(msg))
                msg = "Null Point Exception";
            // A new exception's stack is scanned for the first frame whose class lies in the app
            // package and is not Logger, giving a prefix such as "Home.java->onCreate:42 ". An
            // empty tag becomes that file name up to its first dot, here "Home".
            StackTraceElement[] stacks = new Exception().getStackTrace();
            String head = AppContext.getPackageName();
            String tag=pre_tag;
            // prefix the message with the first caller frame from the app's own package
            for (StackTraceElement stack : stacks)
            {
                if (stack.getClassName().startsWith(head) && !stack.getClassName().equals(Logger.class.getName()))
                {
                    String ret = stack.getFileName() + "->" + stack.getMethodName() + ":" + stack.getLineNumber() + " ";
                    msg = ret + msg;
                    if("".equals(tag))
                        tag=stack.getFileName().substring(0, stack.getFileName().indexOf("."));
                    break;
                }
            }
            switch (level)
            {
                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
                // Unrecognised levels such as Log.VERBOSE are logged at debug with pre_tag, not
                // with the tag derived from the stack.
                default:
                    Log.d(pre_tag, msg);
                    break;
            }
        }
    }
    
    public static void log(String tag, String msg)
    {
        log(tag,msg,Log.INFO);
    }

    public static void info(String msg)
    {
        log("mm", msg,Log.INFO);
    }
    
    public static void error(String msg)
    {
        log("mm", msg,Log.ERROR);
    }
        
    public static void printThrowable(Throwable throwable)
    {
        log("mm", throwable.toString(),Log.ERROR);
        // The full stack trace goes to standard error in addition to the one-line error log.
        if (enabled)
        {
            throwable.printStackTrace();
        }
    }
    
    public static void debug(String msg)
    {
        log("mm", msg,Log.DEBUG);
    }
    
    public static boolean isEnabled()
    {
        return enabled;
    }
}
