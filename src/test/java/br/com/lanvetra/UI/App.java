package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

/** Test helper: drives the app as a user would, from its launcher activity. */
final class App {

    static final File DADOS = new File("/data/data/br.com.lanvetra.UI");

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
        Activity splash = Robolectric.buildActivity(Apresentacao.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return proxima(splash, Activity.class);
    }

    /** Builds the activity that the given one started last, checking its class. */
    static <T extends Activity> T proxima(Activity origem, Class<T> tipo) {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        assertNotNull("no screen was started from " + origem.getClass().getSimpleName(), intent);
        try {
            Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(classe, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return tipo.cast(a);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    static void assertTela(Class<? extends Activity> esperada, Activity a) {
        assertEquals(esperada, a.getClass());
    }
}
