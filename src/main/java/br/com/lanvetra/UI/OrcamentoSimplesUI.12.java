package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * This activity fills the item fields of a quote from the product table and prices the item from
 * the selected price table, which is checked for expiry.
 */
public class OrcamentoSimplesUI extends Activity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Reference instant for price table expiry; it must be set before preencheCamposRefProd runs.
     */
    Date date;

    AutoCompleteTextView editCodProdPed, editDescrProdPed;

    Spinner  spnTabPrecoProdPed;

    /**
     * Flag fields compared with "S", "E" or "T"; each must be non-null before a lookup, or the
     * lookup ends in the outer catch.
     */
    String buscaEst, gridProd, prodAut, bloqProdDupli;

    /**
     * Quote key used by the duplicate check when the product is found by description.
     */
    long codOrcGravar;

    /**
     * Embalagem quantity of the last product found, kept for use after this method returns.
     */
    double  qtdeEmbM;

    String textSpinner;

    /**
     * Starts as "S", so the stock check runs whenever buscaEst is also "S", unless this is
     * changed.
     */
    String consEst = "S";

    EditText editNumPed, editUndProdPed, editQtdEmbOrTip,

    editEmbalagem;

    DateFormat formatter;

    AlertDialog.Builder builderTE;

    SQLiteDatabase db;

    /**
     * Fills the product fields from the code field or, if it is empty, from the description field.
     * It then reloads the product by the code now in the code field and applies the price of the
     * chosen table when that table has not expired. Any exception goes to the outer catch, which
     * only prints it, and fields already set stay set.
     */
    public void preencheCamposRefProd() {
        Cursor cursorBuscaProdutoInfo = null;
        Cursor cursorVerificaProdutoDuplicado = null, c = null, cE = null;
        try {
            if (!editCodProdPed.getText().toString().equals("")) {

                db = BaseDAO.abreBanco();

                String bPrd = editCodProdPed.getText().toString();

                if ((prodAut).equals("S")) {

                    // A product counts as found only if it is active ('A') and has a positive
                    // price in at least one of the eight tables. A product priced zero everywhere
                    // reports not found.
                    cursorBuscaProdutoInfo = db
                            .rawQuery("select cod_produto, descricao_pro, unidade_pro,"
                                    + " qtde_emb_saida, embalagem_pro, saldoest,"
                                    + " descricao_tip from produto where cod_produto = ?"
                                    + " and situacao_inf = 'A' and"
                                    + " (valor_tabela_1 > 0  or valor_tabela_2 > 0"
                                    + " or valor_tabela_3 > 0 or valor_tabela_4 > 0"
                                    + "  or valor_tabela_5 > 0 or valor_tabela_6 > 0"
                                    + " or valor_tabela_7 > 0  or valor_tabela_8 > 0) ",
                                    new String[] { bPrd });

                } else {

                    cursorBuscaProdutoInfo = db
                            .rawQuery("select cod_produto, descricao_pro, unidade_pro,"
                                    + " qtde_emb_saida, embalagem_pro, saldoest,"
                                    + " descricao_tip from produto where cod_produtoinfo = ?"
                                    + " and situacao_inf = 'A'and"
                                    + " (valor_tabela_1 > 0  or valor_tabela_2 > 0 or"
                                    + " valor_tabela_3 > 0 or valor_tabela_4 > 0  or"
                                    + " valor_tabela_5 > 0 or valor_tabela_6 > 0 or"
                                    + " valor_tabela_7 > 0  or valor_tabela_8 > 0) ",
                                    new String[] { bPrd });

                }

                // When nothing is found, the user sees a dialog and the fields are cleared. The
                // return also skips the price lookup at the end.
                if (cursorBuscaProdutoInfo.getCount() == 0) {

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK", null).show();

                    limpaCamposProd();

                    return;

                } else {

                    // If several rows match, only the first is used.
                    cursorBuscaProdutoInfo.moveToFirst();

                    // prod is always cod_produto, even when the lookup used cod_produtoinfo. The
                    // duplicate check and verificaConexao both get this key.
                    long prod = cursorBuscaProdutoInfo
                            .getLong(cursorBuscaProdutoInfo
                                    .getColumnIndexOrThrow("cod_produto"));

                    String bOrcSimp = editNumPed.getText().toString();

                    // The duplicate check runs only when blocking is on and a quote number has
                    // been typed. A quote with an empty number never blocks a repeat.
                    if (bloqProdDupli.equals("S")
                            && !bOrcSimp.equals("")) {

                        cursorVerificaProdutoDuplicado = db.rawQuery(
                                "select cod_produto from orcamento_simples_itens "
                                        + "where cod_orcamento = ?"
                                        + " and cod_produto = ?",
                                new String[] { bOrcSimp, String.valueOf(prod) });

                        if (cursorVerificaProdutoDuplicado.getCount() > 0) {

                            // The return skips field filling and pricing for a repeated product.
                            prodRepetido(prod);

                            return;

                        } else {

                            String bDescr = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("descricao_pro"));

                            String bUnid = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("unidade_pro"));

                            double bQtdM;

                            bQtdM = cursorBuscaProdutoInfo
                                    .getDouble(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("qtde_emb_saida"));

                            String bEmbl = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("embalagem_pro"));

                            String bPraz = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("descricao_tip"));

                            editDescrProdPed.setText(bDescr);
                            editUndProdPed.setText(bUnid);

                            qtdeEmbM = bQtdM;

                            // gridProd picks what editQtdEmbOrTip shows. "E" shows the formatted
                            // embalagem quantity plus the embalagem. "T" shows descricao_tip. Any
                            // other value leaves both untouched.
                            if (gridProd.equals("E")) {

                                if (buscaEst.equals("S")) {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                    if (consEst.equals("S")) {

                                        // The stock check runs only when buscaEst and consEst are
                                        // both "S", in every grid mode.
                                        verificaConexao(prod);

                                    }

                                } else {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                }

                            } else if (gridProd.equals("T")) {

                                if (buscaEst.equals("S")) {

                                    editQtdEmbOrTip.setText(bPraz);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    editQtdEmbOrTip.setText(bPraz);

                                }

                            } else {

                                if (buscaEst.equals("S") && consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            }

                        }

                        cursorVerificaProdutoDuplicado
                                .close();

                    } else {


                        // This fills the same fields as the block above, without the duplicate
                        // check. There are four copies of this filling logic, and a change to one
                        // must be made in all four.
                        String bDescr = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("descricao_pro"));

                        String bUnid = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("unidade_pro"));

                        double bQtdM;

                        bQtdM = cursorBuscaProdutoInfo
                                .getDouble(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("qtde_emb_saida"));

                        String bEmbl = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("embalagem_pro"));

                        String bPraz = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("descricao_tip"));

                        editDescrProdPed.setText(bDescr);
                        editUndProdPed.setText(bUnid);

                        qtdeEmbM = bQtdM;

                        if (gridProd.equals("E")) {

                            if (buscaEst.equals("S")) {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                            }

                        } else if (gridProd.equals("T")) {

                            if (buscaEst.equals("S")) {

                                editQtdEmbOrTip.setText(bPraz);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                editQtdEmbOrTip.setText(bPraz);

                            }

                        } else {

                            if (buscaEst.equals("S") && consEst.equals("S")) {

                                verificaConexao(prod);

                            }

                        }

                    }
                }



                cursorBuscaProdutoInfo.close();
                db.close();

            } else {

                // Description branch: the product is looked up by an exact match on the whole
                // description text.
                db = BaseDAO.abreBanco();

                String bDescProd = editDescrProdPed.getText().toString();

                Cursor cProdDesc = db
                        .rawQuery("select cod_produto, cod_produtoinfo, unidade_pro,"
                                + " qtde_emb_saida, embalagem_pro, saldoest,"
                                + " descricao_tip from produto where descricao_pro = ?"
                                + " and situacao_inf =  'A' and"
                                + " (valor_tabela_1 > 0 or valor_tabela_2 > 0 or"
                                + " valor_tabela_3 > 0 or valor_tabela_4 > 0  or"
                                + " valor_tabela_5 > 0 or valor_tabela_6 > 0 or"
                                + " valor_tabela_7 > 0 or valor_tabela_8 > 0) ",
                                new String[] { bDescProd });

                if (cProdDesc.getCount() == 0) {

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK", null).show();

                    limpaCamposProd();

                    return;

                } else {

                    cProdDesc.moveToFirst();

                    String codOrCtInf;

                    // The key written back to the code field follows prodAut, so the lookup at 524
                    // finds this same product.
                    if (prodAut.equals("S")) {

                        codOrCtInf = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("cod_produto"));

                    } else {

                        codOrCtInf = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("cod_produtoinfo"));

                    }

                    long prod = cProdDesc.getLong(cProdDesc.getColumnIndexOrThrow("cod_produto"));

                    // Here the quote key is codOrcGravar, not editNumPed, and there is no check
                    // for an empty quote number.
                    if (bloqProdDupli.equals("S")) {


                        cursorVerificaProdutoDuplicado = db
                                .rawQuery("select cod_produto from orcamento_simples_itens "
                                        + "where cod_produto = '"
                                        + prod
                                        + "' and cod_orcamento = "
                                        + codOrcGravar, null);

                        if (cursorVerificaProdutoDuplicado.getCount() > 0) {

                            // There is no return here, so the price lookup below still runs after
                            // the repeat warning.
                            prodRepetido(prod);

                        } else {
                            String bUnid = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("unidade_pro"));

                            double bQtdM;

                            bQtdM = cProdDesc
                                    .getDouble(cProdDesc
                                            .getColumnIndexOrThrow("qtde_emb_saida"));

                            String bEmbl = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("embalagem_pro"));

                            String bPraz = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("descricao_tip"));

                            // The code field is filled from the row, and the description stays as
                            // typed.
                            editCodProdPed.setText(codOrCtInf);
                            editUndProdPed.setText(bUnid);

                            qtdeEmbM = bQtdM;

                            if (gridProd.equals("E")) {

                                if (buscaEst.equals("S")) {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                }

                            } else if (gridProd.equals("T")) {

                                if (buscaEst.equals("S")) {

                                    editQtdEmbOrTip.setText(bPraz);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    editQtdEmbOrTip.setText(bPraz);

                                }

                            } else {

                                if (buscaEst.equals("S") && consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            }
                        }
                        cursorVerificaProdutoDuplicado.close();

                    } else {

                        String bUnid = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("unidade_pro"));

                        double bQtdM;

                        bQtdM = cProdDesc
                                .getDouble(cProdDesc
                                        .getColumnIndexOrThrow("qtde_emb_saida"));

                        String bEmbl = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("embalagem_pro"));

                        String bPraz = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("descricao_tip"));

                        editCodProdPed.setText(codOrCtInf);
                        editUndProdPed.setText(bUnid);

                        qtdeEmbM = bQtdM;

                        if (gridProd.equals("E")) {

                            if (buscaEst.equals("S")) {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                            }

                        } else if (gridProd.equals("T")) {

                            if (buscaEst.equals("S")) {

                                editQtdEmbOrTip.setText(bPraz);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                editQtdEmbOrTip.setText(bPraz);

                            }

                        } else {

                            if (buscaEst.equals("S") && consEst.equals("S")) {

                                verificaConexao(prod);

                            }

                        }
                    }
                }
                cProdDesc.close();
                db.close();
            }

            db = BaseDAO.abreBanco();

            String codProd = editCodProdPed.getText().toString();

            if (prodAut.equals("S")) {

                c = db.rawQuery("select * from produto where cod_produto = ?",
                        new String[] { codProd });

            } else {

                c = db.rawQuery(
                        "select * from produto where cod_produtoinfo = ?",
                        new String[] { codProd });

            }

            // Only the first row of parametros_estoque is read; it supplies the expiry date of
            // each price table.
            cE = db.rawQuery("select * from parametros_estoque", null);

            cE.moveToFirst();

            // If the product is not found again, no price is applied and no message is shown.
            if (c.moveToFirst()) {
                // The first character of the spinner item is the price table number (1 to 8)
                String nmTabPecoProd = spnTabPrecoProdPed.getSelectedItem().toString();

                textSpinner = nmTabPecoProd;
                // Only one character is parsed, so table numbers must be single digits. A
                // non-digit throws NumberFormatException, which reaches the outer catch. A number
                // outside 1 to 8 matches no branch, so no price and no message.
                int str = Integer.parseInt(textSpinner.substring(0, 1));

                if (str == 1) {

                    Date databaseDateTabela1;

                    try {
                        // An expiry text the formatter cannot parse throws ParseException, caught
                        // below. The item then gets no price and the user gets no warning.
                        databaseDateTabela1 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_1")));

                        if (databaseDateTabela1 != null) {

                            // The expiry must be strictly after date. For example, if formatter
                            // has no time part and date holds today at 14:00, an expiry of today
                            // parses to 00:00 today, which is before date. The table therefore
                            // counts as expired on its last day.
                            if (databaseDateTabela1.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_1"));

                                // The raw double from the product row is passed on; formatVlrTab
                                // handles its display.
                                formatVlrTab(bVTabSP);


                            } else {

                                // builderTE is shared and is set again on each use. Each show()
                                // builds a new non-cancelable dialog from it.
                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 2) {

                    // Tables 2 to 8 repeat the table 1 logic with only the column suffix changed,
                    // so a rule change must be applied to all eight.
                    Date databaseDateTabela2;

                    try {

                        databaseDateTabela2 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_2")));

                        if (databaseDateTabela2 != null) {

                            if (databaseDateTabela2.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_2"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 3) {

                    Date databaseDateTabela3;
                    try {
                        databaseDateTabela3 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_3")));

                        if (databaseDateTabela3 != null) {

                            if (databaseDateTabela3.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_3"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }

                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                } else if (str == 4) {

                    Date databaseDateTabela4;
                    try {

                        databaseDateTabela4 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_4")));

                        if (databaseDateTabela4 != null) {

                            if (databaseDateTabela4.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_4"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 5) {

                    Date databaseDateTabela5;

                    try {
                        databaseDateTabela5 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_5")));

                        if (databaseDateTabela5 != null) {

                            if (databaseDateTabela5.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_5"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 6) {

                    Date databaseDateTabela6;
                    try {
                        databaseDateTabela6 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_6")));

                        if (databaseDateTabela6 != null) {

                            if (databaseDateTabela6.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_6"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 7) {

                    Date databaseDateTabela7;
                    try {
                        databaseDateTabela7 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_7")));

                        if (databaseDateTabela7 != null) {

                            if (databaseDateTabela7.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_7"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 8) {

                    Date databaseDateTabela8;
                    try {
                        databaseDateTabela8 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_8")));

                        if (databaseDateTabela8 != null) {

                            if (databaseDateTabela8.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_8"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // textSpinner is cleared so the next call reads the spinner again.
                textSpinner = "";

                cE.close();
                c.close();
                db.close();

            }
        } catch (Exception e) {

            // Errors from null flags, bad spinner text or a missing column end here, with only a
            // printed stack trace.
            e.printStackTrace();
        }

    }
}
