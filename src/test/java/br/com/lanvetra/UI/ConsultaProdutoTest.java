/*
 * Robolectric tests of the product search: the list built from the typed text, the details dialog
 * of a tapped row, handing the chosen product back to the screen that opened it, and each search
 * mode set by consulpadraprod. abrir builds the screen straight from an Intent with the seller and
 * company extras, while the first and last tests open it from the main menu. linhas flattens each
 * list row into its non-empty texts so a whole list is compared as one string.
 */
package br.com.lanvetra.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultaProdutoTest {

    /** The screen as the order screens open it (imgBtnPesqProduto_click), or as Principal does without testeClick. */
    private static ConsultaProduto abrir(String busca, boolean escolher) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConsultaProduto.class)
                .putExtra("usuarioA", "ANA SUPERVISORA").putExtra("codVendA", "1")
                .putExtra("cnpjEmp", "02464557000109").putExtra("txtEdit", busca);
        // With any testeClick value the test can tap the details dialog's "Lançar" button; opened
        // from the menu, that button is GONE.
        if (escolher) {
            i.putExtra("testeClick", "teste");
        }
        // setup takes the activity through its lifecycle to visible, so the list can be read
        // straight away.
        return Robolectric.buildActivity(ConsultaProduto.class, i).setup().get();
    }

    /** The texts of each row of a list, one line per row. */
    private static String linhas(ListView lista) {
        StringBuilder s = new StringBuilder();
        // A list with no adapter gives an empty string instead of failing.
        for (int p = 0; lista.getAdapter() != null && p < lista.getAdapter().getCount(); p++) {
            textos(lista.getAdapter().getView(p, null, lista), s);
            s.append('\n');
        }
        return s.toString();
    }

    private static void textos(View v, StringBuilder s) {
        // Empty texts are skipped; every other text, including buttons and edit fields as TextView
        // subclasses, ends with '|'.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            s.append(((TextView) v).getText()).append('|');
        }
        // Children are visited depth first, in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            textos(((ViewGroup) v).getChildAt(i), s);
        }
    }

    /** Taps a row of the product list, returning the details dialog. */
    private static Dialog tocar(ConsultaProduto tela, int linha) {
        ListView lista = tela.findViewById(R.id.listProduto);
        // The row view is built fresh for the click, with id 0.
        lista.performItemClick(lista.getAdapter().getView(linha, null, lista), linha, 0);
        // Idling lets the tap's posted work show the details dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void buscaDetalhesEEscolhaDoProduto() {
        Principal menu = App.principal();
        App.clicar(menu, "Produtos");
        ConsultaProduto tela = App.proxima(menu, ConsultaProduto.class);
        ListView lista = tela.findViewById(R.id.listProduto);
        App.digitar(tela, R.id.editListProduto, "ARR");
        assertEquals("ARROZ BRANCO TIPO 1 5KG|Código: 101|Und: PCT|À vista: 24,90|\n"
                + "ARROZ INTEGRAL 1KG|Código: 102|Und: PCT|À vista: 8,50|\n"
                + "ARROZ PARBOILIZADO 5KG|Código: 103|Und: PCT|À vista: 26,40|\n", linhas(lista));

        Dialog detalhes = tocar(tela, 0);
        assertEquals("101 - ARROZ BRANCO TIPO 1 5KG",
                ((TextView) detalhes.findViewById(R.id.textInfoProd)).getText().toString());
        assertEquals(" 1 - VAREJO:   24,90| 2 - ATACADO:   22,50| 3 - PROMOCAO:   19,90|ESTOQUE: 120,00|"
                + "COD. DE BARRAS: 7891000100101|LOCAL: A1-01|CUSTO REP: 18,20|CUSTO MED: 17,85|\n",
                linhas(detalhes.findViewById(R.id.listItensAlerta)));
        assertEquals(View.GONE, detalhes.findViewById(R.id.btnLancar).getVisibility());

        // The order screens' product button: "Lançar" hands the product back.
        tela = abrir("ARR", true);
        tocar(tela, 1).findViewById(R.id.btnLancar).performClick();
        // "Lançar" returns result code 2 with the product code, its stock, the search text and the
        // product name.
        assertEquals(2, shadowOf(tela).getResultCode());
        Bundle r = shadowOf(tela).getResultIntent().getExtras();
        assertEquals("102|60,00|ARR|ARROZ INTEGRAL 1KG", r.getString("codigoProd") + "|" + r.getString("estoque")
                + "|" + r.getString("txtEdit") + "|" + r.getString("razaoProd"));

        tela = abrir("ARR", true);
        // The back key in this mode also returns code 2, with codigoProd "voltar" and the search
        // text.
        tela.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(tela).getResultCode());
        r = shadowOf(tela).getResultIntent().getExtras();
        assertEquals("voltar|ARR", r.getString("codigoProd") + "|" + r.getString("txtEdit"));
    }

    @Test
    public void cadaTipoDeBuscaAchaSeuProdutoEMenosDeTresLetrasNada() {
        App.instalar();
        // consulpadraprod, ativarefprd_par, the text typed, and the codes listed
        String[][] casos = {{"C", "N", "103", "103"}, {"D", "N", "INTEGRAL", "102"}, {"B", "N", "SOJA", "105"},
                {"R", "N", "REF-OLE", "105"}, {"P", "N", "REFINADO", "105"}, {"P", "S", "REF-ARR", "101 102"}};
        for (String[] caso : casos) {
            // Both parameters are set before each opening, so each case reads its own mode.
            App.sql("update parametros_web_tab set consulpadraprod = ?, ativarefprd_par = ?", caso[0], caso[1]);
            // The regex keeps only the code of each "Código: n" row and the newlines become
            // spaces, so "101 102" means products 101 and 102 came back in that order.
            String codigos = linhas(abrir(caso[2], false).findViewById(R.id.listProduto))
                    .replaceAll("(?m)^[^|]*\\|Código: (\\d+)\\|.*$", "$1").trim().replace('\n', ' ');
            assertEquals(caso[0] + caso[1], caso[3], codigos);
        }
        // With two letters no search runs and the list gets no adapter.
        assertNull(((ListView) abrir("AR", false).findViewById(R.id.listProduto)).getAdapter());
    }

    @Test
    public void produtoSemLocalMostraOsDetalhesSemALinhaDoLocal() {
        Principal menu = App.principal("update produto set local_inf = null where cod_produto = 101");
        App.clicar(menu, "Produtos");
        ConsultaProduto tela = App.proxima(menu, ConsultaProduto.class);
        App.digitar(tela, R.id.editListProduto, "ARR");
        // Without local_inf the LOCAL line is left out and the other lines keep their order.
        assertEquals(" 1 - VAREJO:   24,90| 2 - ATACADO:   22,50| 3 - PROMOCAO:   19,90|ESTOQUE: 120,00|"
                + "COD. DE BARRAS: 7891000100101|CUSTO REP: 18,20|CUSTO MED: 17,85|\n",
                linhas(tocar(tela, 0).findViewById(R.id.listItensAlerta)));
    }
}
