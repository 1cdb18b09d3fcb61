// Starts the stand-ins (stubs/standin) in the surefire JVM, outside Robolectric's sandbox, before the first test;
// registered as surefire's JUnit listener in pom.xml.
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class IniciaServidores extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		Servidores.inicia();
	}
}
