// Stand-in for the FTP servers ftp.acme.example, ftp.example and fixo.vendatec.example (port 2100): Apache FtpServer
// on 127.0.0.1 with the three logins the app names. At each start it builds lanvetra.db from seed.sql and zips it.
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

class Ftp {

	static final String ZIP = "BCESTPEDWEB02464557000109TESTE.zip";

	static void inicia() throws Exception {
		// Download home: the zip in the home (MDTM) and under /nomedapasta (CWD, then RETR), as on the real server.
		File recebe = new File(Servidores.DIR, "ftp/recebe"), pasta = new File(recebe, "nomedapasta");
		File db = new File(Servidores.DIR, "lanvetra.db"), zip = new File(pasta, ZIP);
		pasta.mkdirs();
		Servidores.ENVIO.mkdirs();
		Files.deleteIfExists(db.toPath());
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			c.createStatement().executeUpdate(Files.readString(new File(Servidores.STUBS, "seed.sql").toPath()));
		}
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry("lanvetra.db"));
			Files.copy(db.toPath(), z);
		}
		Files.copy(zip.toPath(), new File(recebe, ZIP).toPath(), StandardCopyOption.REPLACE_EXISTING);

		// Two logins share the name "pedidos": the account is picked by name and password.
		Map<String, BaseUser> contas = new HashMap<>();
		conta(contas, "pedidos", "<senha_ftp>", recebe, false);
		conta(contas, "<ftp-user>", "<ftp-password>", recebe, false);
		conta(contas, "pedidos", "FTP_PASSWORD_PLACEHOLDER", Servidores.ENVIO, true);

		FtpServerFactory servidor = new FtpServerFactory();
		ListenerFactory escuta = new ListenerFactory();
		escuta.setServerAddress("127.0.0.1");
		escuta.setPort(2100);
		servidor.addListener("default", escuta.createListener());
		servidor.setUserManager(new UserManager() {
			public User authenticate(Authentication a) throws AuthenticationFailedException {
				// Only name-and-password logins are looked up, so an anonymous login always fails.
				// FtpServer's own user managers accept one when an anonymous account exists.
				User u = a instanceof UsernamePasswordAuthentication ? contas.get(((UsernamePasswordAuthentication) a)
						.getUsername() + "\n" + ((UsernamePasswordAuthentication) a).getPassword()) : null;
				if (u == null) throw new AuthenticationFailedException("Login incorrect");
				return u;
			}

			public User getUserByName(String nome) {
				return contas.values().stream().filter(u -> u.getName().equals(nome)).findFirst().orElse(null);
			}

			public String[] getAllUserNames() {
				return contas.values().stream().map(User::getName).distinct().toArray(String[]::new);
			}

			public boolean doesExist(String nome) {
				return getUserByName(nome) != null;
			}

			// delete and save do nothing, unlike FtpServer's own user managers, which remove or
			// store the account. The accounts are only those put in contas by conta.
			public void delete(String nome) {
			}

			public void save(User u) {
			}

			public String getAdminName() {
				return "admin";
			}

			public boolean isAdmin(String nome) {
				return false;
			}
		});
		servidor.createServer().start();
	}

	static void conta(Map<String, BaseUser> contas, String nome, String senha, File home, boolean grava) {
		BaseUser u = new BaseUser();
		u.setName(nome);
		u.setPassword(senha);
		u.setHomeDirectory(home.getAbsolutePath());
		u.setAuthorities(grava ? List.of(new ConcurrentLoginPermission(0, 0), new WritePermission())
				: List.of(new ConcurrentLoginPermission(0, 0)));
		contas.put(nome + "\n" + senha, u);
	}
}
