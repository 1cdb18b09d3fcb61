// Stand-in for ViaCEP (https://viacep.com.br/ws/<cep>/json/): an HTTPS responder on 127.0.0.1:443 that answers from
// ceps.txt, and {"erro": true} for a CEP it lacks. Its key is viacep.p12 (CN and SAN viacep.com.br), which the JVMs
// that run the app take as their trust store.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

class ViaCep {

	static final String[] CAMPOS = {"cep", "logradouro", "complemento", "bairro", "localidade", "ddd", "uf"};

	static void inicia() throws Exception {
		Map<String, String> ceps = new HashMap<>();
		for (String linha : Files.readAllLines(new File(Servidores.STUBS, "ceps.txt").toPath())) {
			if (linha.startsWith("#") || linha.isBlank()) continue;
			String[] v = linha.split(";", -1);
			StringBuilder json = new StringBuilder("{");
			for (int i = 0; i < CAMPOS.length; i++) {
				String valor = i == 0 ? v[0].substring(0, 5) + "-" + v[0].substring(5) : v[i];
				json.append(i == 0 ? "" : ", ").append('"').append(CAMPOS[i]).append("\": \"").append(texto(valor)).append('"');
			}
			ceps.put(v[0], json.append("}").toString());
		}

		char[] senha = "standin".toCharArray();
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(Servidores.STUBS, "viacep.p12"))) {
			chaves.load(in, senha);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(chaves, senha);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first, their setup fails and handshakes reset.
		ssl.createSSLEngine();

		HttpsServer servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servidor.createContext("/ws/", troca -> {
			String[] p = troca.getRequestURI().getPath().split("/"); // "", "ws", cep, "json"
			boolean ok = p.length == 4 && p[2].matches("\\d{8}") && p[3].equals("json");
			byte[] corpo = (ok ? ceps.getOrDefault(p[2], "{\"erro\": true}") : "").getBytes(StandardCharsets.US_ASCII);
			troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			troca.sendResponseHeaders(ok ? 200 : 400, ok ? corpo.length : -1);
			troca.getResponseBody().write(corpo);
			troca.close();
		});
		servidor.start();
	}

	/** JSON string content, with every non-ASCII letter escaped, so any reader's charset decodes it. */
	static String texto(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return b.toString();
	}
}
