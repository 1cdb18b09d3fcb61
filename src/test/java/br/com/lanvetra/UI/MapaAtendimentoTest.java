/*
 * Opens MapaAtendimento directly with the extras it reads, after calling Principal.testaConexao.
 * It checks that the screen asks for fine location, reports the missing connection and finishes
 * once that notice is dismissed.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapaAtendimentoTest {

    @Test
    public void pedePermissaoESemServidorDizQueNaoHaConexaoEFecha() {
        Principal.testaConexao();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MapaAtendimento.class)
                .putExtra("horaIni", "16/12/2026 10:00:00").putExtra("codVend", "1")
                .putExtra("cnpjEmp", "02464557000109").putExtra("tipoCA", "I");
        // setup() takes the activity through create, start and resume, so the permission request
        // and the notice are already there when it returns.
        MapaAtendimento mapa = Robolectric.buildActivity(MapaAtendimento.class, it).setup().get();

        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(mapa).getLastRequestedPermission().requestedPermissions);
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Verifique a conexão com a internet!", shadowOf(aviso).getMessage().toString());
        aviso.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the work posted by the tap run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mapa.isFinishing());
    }
}
