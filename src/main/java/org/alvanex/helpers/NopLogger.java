/*
 * A Logger that discards output: each overridden trace, debug, info and warn overload has an empty
 * body, and getName returns "NOP".
 */
package org.alvanex.helpers;

public class NopLogger extends Logger 
{
    /**
     * The class holds no state, so this one shared instance can serve any number of callers.
     */
    public final static NopLogger INSTANCE = new NopLogger();
    
    protected NopLogger() 
    {
    }

    @Override
    public String getName() 
    {
        return "NOP";
    }

    /**
     * These overrides are final, so subclasses cannot bring back output for these overloads.
     */
    @Override
    public final void trace(String msg) 
    {
    }
    
    @Override
    public final void trace(String format, Object arg) 
    {
    }
    
    @Override
    public final void trace(String format, Object arg1, Object arg2) 
    {
    }
    
    @Override
    public final void trace(String msg, Throwable t) 
    {
    }
    
    @Override
    public final void debug(String msg) 
    {
    }
    
    @Override
    public final void debug(String format, Object arg) 
    {
    }
    
    @Override
    public final void debug(String msg, Throwable t) 
    {
    }
    
    @Override
    public final void info(String msg) 
    {
    }
    
    @Override
    public final void info(final String msg, final Throwable t) 
    {
    }
    
    @Override
    public final void warn(String msg) 
    {
    }
}
