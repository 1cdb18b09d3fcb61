// Starts the stand-ins for the servers the app talks to (Ftp, Ntp, ViaCep), once per JVM; main() starts them and waits.
// standin.stubs names this stubs folder and standin.dir a work folder (both absolute when the JVM runs in /).
package standin;

import java.io.File;

public class Servidores {

	public static final File STUBS = new File(System.getProperty("standin.stubs", "stubs"));
	public static final File DIR = new File(System.getProperty("standin.dir", "target/standin"));
	/** Home of the upload login (ftp.example, "pedidos"), where the packages the app sends land. */
	public static final File ENVIO = new File(DIR, "ftp/envio");

	/** Idempotent across class loaders (Robolectric's sandbox loads its own copy), so the flag is a system property. */
	public static synchronized void inicia() throws Exception {
		if (System.getProperty("standin.iniciado") != null) return;
		Ftp.inicia();
		Ntp.inicia();
		ViaCep.inicia();
		System.setProperty("standin.iniciado", "S");
	}

	public static void main(String[] args) throws Exception {
		inicia();
		System.out.println("Stand-ins running: FTP 127.0.0.1:2100, NTP 127.0.0.1:123/udp, ViaCEP https://127.0.0.1:443");
		Thread.currentThread().join();
	}
}
