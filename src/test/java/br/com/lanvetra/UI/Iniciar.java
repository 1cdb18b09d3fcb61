package br.com.lanvetra.UI;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command (not a test; surefire runs it only when named):
 * the stand-ins run, the manifest's launcher activity starts on a cleared device, its looper runs
 * past the 2 s splash, and the screen that shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

    @Test
    public void iniciar() {
        App.limpar();
        Activity tela = App.iniciar();
        System.out.println("Tela: " + tela.getClass().getSimpleName());
    }
}
