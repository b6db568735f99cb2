package org.alvanex.helpers;

/**
 * A named logger; subclasses decide what is done with each message.
 */
public abstract class Logger 
{
    public abstract String getName();

    public abstract void trace(String msg);

    public abstract void trace(String format, Object arg);

    public abstract void trace(String format, Object arg1, Object arg2);

    public abstract void trace(String msg, Throwable t);

    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String msg, Throwable t);

    public abstract void info(String msg);

    public abstract void info(String msg, Throwable t);

    public abstract void warn(String msg);
}
