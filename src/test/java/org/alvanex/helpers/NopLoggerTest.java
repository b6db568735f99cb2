/*
 * Calls trace, debug, info and warn overloads on NopLogger.INSTANCE, including a Throwable
 * argument and a null message; the test passes if none of them throws.
 */
package org.alvanex.helpers;

import org.junit.Test;

public class NopLoggerTest {

	@Test
	public void instanceTakesEveryCallAndThrowsNothing() {
		Logger logger = NopLogger.INSTANCE;
		Throwable t = new IllegalStateException("ignored");
		logger.trace("msg");
		logger.trace("{}", "a");
		logger.trace("{} {}", "a", "b");
		logger.trace("msg", t);
		logger.debug("msg");
		logger.debug("{}", "a");
		logger.debug("msg", t);
		logger.info("msg");
		logger.info("msg", t);
		logger.warn(null);
	}

}
