package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.BackupAndDeleteBD;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Test helper: drives the app as a user would, from its launcher activity. */
final class App {

    static final File DADOS = new File("/data/data/br.com.lanvetra.UI");
    /** The try-out company's database as the app installed it, kept for the next tests. */
    private static File instalado;

    /** Clears the app's files, as a fresh install. */
    static void limpar() {
        apagar(DADOS);
    }

    private static void apagar(File f) {
        File[] filhos = f.listFiles();
        if (filhos != null) {
            for (File filho : filhos) {
                apagar(filho);
            }
        }
        f.delete();
    }

    /** Launches the manifest's launcher activity and returns the screen shown after the splash. */
    static Activity iniciar() {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, which the app reads; Robolectric's device has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(classe(launcher), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return proxima(splash, Activity.class);
    }

    private static Class<? extends Activity> classe(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T proxima(Activity origem, Class<T> tipo) {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        assertNotNull("no screen was started from " + origem.getClass().getSimpleName(), intent);
        Activity a = Robolectric.buildActivity(classe(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tipo.cast(a);
    }

    /** Clicks the view of the screen that shows the given text, as a user's tap. */
    static void clicar(Activity a, String texto) {
        View v = achar(a.getWindow().getDecorView(), texto);
        assertNotNull("no view shows \"" + texto + "\"", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View achar(View v, String texto) {
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achado = achar(((ViewGroup) v).getChildAt(i), texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    static void digitar(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    static void assertTela(Class<? extends Activity> esperada, Activity a) {
        assertEquals(esperada, a.getClass());
    }

    /** The dialog on screen, once the background work that shows it is done. */
    static AlertDialog dialogo() {
        long fim = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing() && !(d instanceof ProgressDialog)) {
                return d;
            }
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("no dialog was shown");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String mensagem() {
        AlertDialog d = dialogo();
        CharSequence m = shadowOf(d).getMessage();
        return m == null ? shadowOf(d).getTitle().toString() : m.toString();
    }

    /** Presses a button (AlertDialog.BUTTON_*) of the dialog on screen. */
    static void responder(int botao) {
        dialogo().getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From a fresh install: the try-out button, and receiving the company's data by FTP. */
    static ReceberDadosServ receberEmpresaTeste() {
        limpar();
        Activity ini = iniciar();
        clicar(ini, "Conhecer (teste)");
        LoginEmpresa login = proxima(ini, LoginEmpresa.class);
        ReceberDadosServ receber = proxima(login, ReceberDadosServ.class);
        receber.findViewById(R.id.btnRecebeCliPro).performClick();
        return receber;
    }

    /** The try-out company installed, received through the app once per run. */
    static void instalar() {
        try {
            if (instalado == null) {
                receberEmpresaTeste();
                assertEquals("Arquivo Recebido com Sucesso!", mensagem());
                File copia = File.createTempFile("lanvetra", ".db");
                BackupAndDeleteBD.copiarArquivo(new File(BaseDAO.localBD()), copia);
                instalado = copia;
            }
            limpar();
            // The app's folders, as its process made them: OrcamentoPDF makes the files folder once,
            // when first loaded, and Robolectric keeps that class loaded from test to test.
            BaseDAO.caminho();
            BaseDAO.criarArquivo();
            BackupAndDeleteBD.copiarArquivo(instalado, new File(BaseDAO.localBD()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs SQL on the installed database, as the server's data would set it. */
    static void sql(String sql, Object... valores) {
        SQLiteDatabase db = BaseDAO.abreBanco();
        db.execSQL(sql, valores);
        db.close();
    }

    /** The rows of a query on the app's database, columns joined by "|", one row a line. */
    static String linhas(String sql) {
        return linhas(new File(BaseDAO.localBD()), sql);
    }

    static String linhas(File banco, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(banco.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                s.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            s.append('\n');
        }
        c.close();
        db.close();
        return s.toString();
    }

    /** The seller login after the start, with the company installed. */
    static LoginUsuario loginUsuario() {
        return (LoginUsuario) iniciar();
    }

    static Principal entrar(LoginUsuario login, String usuario, String senha) {
        digitar(login, R.id.editLogUsuario, usuario);
        digitar(login, R.id.editLogSenha, senha);
        clicar(login, "Entrar");
        return proxima(login, Principal.class);
    }

    /** The main menu of seller 1 (ANA SUPERVISORA) on the installed try-out company, with the server data the SQL sets. */
    static Principal principal(String... sql) {
        instalar();
        for (String s : sql) {
            sql(s);
        }
        return entrar(loginUsuario(), "1", "1111");
    }
}
