/*
 * Filters log calls by a minimum level stored as an int. Level values map to their ordinals, Debug
 * 0, Warn 1 and Error 2, and writeLog returns at once for any level below the stored one.
 */
package com.qw.fishbase;

public class LogWriter {
    public enum Level{
        Debug,
        Warn,
        Error,
    }

    private int _level = 0;

    private LogWriter(){

    }

    public void setLevel(int level){
        _level = level;
    }

    public void setLevel(Level level){
        _level = level.ordinal();
    }

    public void writeLog(int level,String content){
        if(level < _level){
            return;
        }


    }

    public void writeLog(Level level,String content){
        writeLog(level.ordinal(),content);
    }

    public void setServerInfo(String json){

    }
}
