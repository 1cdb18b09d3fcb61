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
import java.util.Calendar;
import java.util.Date;

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * formatter and date must be set before the price step, since every due date is parsed with
     * formatter and compared with date.
     */
    DateFormat formatter;
    Date date;
    /**
     * gridProd selects what editQtdEmbOrTip shows: "E" for the packaging quantity, "T" for the
     * product type.
     */
    String gridProd, textSpinner;
    /**
     * "S" turns on the check for a product already placed in the current order.
     */
    String bloqProdDupli;
    /**
     * Stock lookup is enabled by default; it also needs buscaEst to be "S".
     */
    String consEst = "S";
    String prodAut;
    /**
     * Packaging quantity of the last product filled into the form.
     */
    double qtdeEmbM;
    //PRODUTOS
    EditText editNumPed, editQtdEmbOrTip, editEmbalagem, editUndProdPed;

    //AUTO-COMPLETE
    AutoCompleteTextView editCodProdPed, editDescrProdPed;

    //SPINNER
    Spinner spnTabPrecoProdPed;


    //DIALOG
    private AlertDialog alertMsg;
    private AlertDialog alertCod;
    AlertDialog.Builder builderMsg;
    AlertDialog.Builder builderCod;
    AlertDialog.Builder builderTE;

    SQLiteDatabase db;
    /**
     * Order number used when looking up duplicates in the description path and in prodRepetido.
     */
    long codOrcGravar;

    String buscaEst;

    /**
     * Two-step confirmation for a product already in the order. "Sim" opens a second dialog to
     * alter or delete the item, and "Não" clears the item fields. Neither dialog can be cancelled,
     * so the user must pick a button.
     */
    public void prodRepetido(final long codProd) {
        //SE PRODUTO ESTIVER DUPLICADO
        alertMsg = builderMsg.setCancelable(false).setPositiveButton("Sim" , (dialog, which) -> {
            // The first dialog is dismissed before the second is built and shown, so only one is
            // visible at a time.
            alertMsg.dismiss();

            //CAIXA PARA ALTERAR ITEM
            alertCod = builderCod.setCancelable(false).setPositiveButton("Alterar" , (dialogCod, whichCod) -> {

                alertCod.dismiss();

                //ABRE BANCO, E MANDA COLOCAR EM MODO ALTERAÇÃO
                db = BaseDAO.abreBanco();
                // The caller has already found this product in the order, so the cursor is
                // expected to have a row. If the product appears more than once, the first
                // sequen_iorc is used.
                Cursor curAlt = db.rawQuery("select sequen_iorc" +
                        " from orcamento_simples_itens where (cod_produto = '" + codProd + "' and " +
                        "cod_orcamento = " + codOrcGravar + ")", null);
                curAlt.moveToFirst();
                String sequenIorcAlt = curAlt.getString(curAlt.getColumnIndexOrThrow("sequen_iorc"));

                curAlt.close();
                db.close();

                recuperaInfo(sequenIorcAlt);
            }).setTitle("ALTERAR OU EXCLUIR PRODUTO ?").setNegativeButton("Excluir" , (dialogCod, whichCod) -> {

                alertCod.dismiss();

                //ABRE BANCO, E PEGA O SEQUEN

                db = BaseDAO.abreBanco();
                Cursor curEx = db.rawQuery("select sequen_iorc" +
                        " from orcamento_simples_itens where (cod_produto = '" + codProd + "' and " +
                        "cod_orcamento = " + codOrcGravar + ")", null);
                curEx.moveToFirst();
                String sequenIorcEx = curEx.getString(curEx.getColumnIndexOrThrow("sequen_iorc"));
                curEx.close();
                db.close();

                //CHAMA O METODO PARA REMOVER O ITEM E LIMPA OS CAMPOS
                removeItem(sequenIorcEx);
                btnCancelarItem_click(null);
            }).create();
            alertCod.show();
        }).setTitle("PRODUTO LANÇADO! DESEJA ALTERAR OU EXCLUIR ?")
                .setNegativeButton("Não" , (dialog, which) -> {
                    // Declining leaves the existing item untouched and clears the fields for a new
                    // entry.
                    alertMsg.dismiss();
                    btnCancelarItem_click(null);
                }).create();

        alertMsg.show();
    }

    // PREENCHE CAMPOS CASO OPTE POR BUSCAR O PRODUTO POR AQUI
    public void preencheCamposRefProd() {
        try {
            // An empty code field switches the search to the description field.
            if (!editCodProdPed.getText().toString().equals("")) {
                db = BaseDAO.abreBanco();

                String refProdPed = editCodProdPed.getText().toString();
                Cursor curProd;

                // prodAut "S" means the typed reference is cod_produto; any other value matches it
                // against cod_produtoinfo.
                if (prodAut.equals("S")) {
                    // Only active products ('A') with a positive price in at least one of the
                    // eight tables can be found.
                    curProd = db.rawQuery("" +
                            "select cod_produto, descricao_pro, unidade_pro, qtde_emb_saida, embalagem_pro, " +
                            "saldoest, descricao_tip from produto where cod_produto = ?" +
                            " and situacao_inf = 'A' and (valor_tabela_1 > 0 " +
                            " or valor_tabela_2 > 0 or valor_tabela_3 > 0 or valor_tabela_4 > 0 " +
                            "" +
                            " or valor_tabela_5 > 0 or valor_tabela_6 > 0 or valor_tabela_7 > 0 " +
                            " or valor_tabela_8 > 0) ", new String[]{refProdPed});
                } else {
                    curProd = db.rawQuery("" +
                            "select cod_produto, descricao_pro, unidade_pro, qtde_emb_saida, embalagem_pro, " +
                            "saldoest,descricao_tip from produto where cod_produtoinfo = ?" +
                            " and situacao_inf = 'A' and (valor_tabela_1 > 0 " +
                            " or valor_tabela_2 > 0 or valor_tabela_3 > 0 or valor_tabela_4 > 0 " +
                            "" +
                            " or valor_tabela_5 > 0 or valor_tabela_6 > 0 or valor_tabela_7 > 0 " +
                            " or valor_tabela_8 > 0) ", new String[]{refProdPed});
                }

                // With no matching product, the fields are cleared and the method returns before
                // the price lookup.
                if (curProd.getCount() == 0) {
                    AlertDialog.Builder alertProd = new AlertDialog.Builder(OrcamentoCompletoUI.this);
                    alertProd.setCancelable(false).setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK" , null).show();
                    limpaCamposProd();
                    return;
                } else {
                    curProd.moveToFirst();

                    //PROCURA SE PRODUTO JÁ ESTÁ LANÇADO

                    long codProdRev = curProd.getLong(curProd.getColumnIndexOrThrow("cod_produto"));

                    // The order number is taken from the screen field as text for this check.
                    String codOrcamento = editNumPed.getText().toString();

                    // The duplicate check runs only when bloqProdDupli is "S" and the order number
                    // field is not empty. This path filters by the text of editNumPed, while the
                    // description path and prodRepetido filter by codOrcGravar, so both must name
                    // the same order.
                    if (bloqProdDupli.equals("S") && (!codOrcamento.equals(""))) {
                        Cursor curDupli;

                        curDupli = db.rawQuery("" +
                                "select cod_produto from orcamento_simples_itens where cod_orcamento = ?" +
                                " and cod_produto = '" + codProdRev + "'", new String[]{codOrcamento});

                        // When a duplicate is found, the fields are not filled and the method
                        // returns before the price lookup, leaving the choice to prodRepetido's
                        // dialogs.
                        if (curDupli.getCount() > 0) {
                            prodRepetido(codProdRev);
                            return;
                        } else {
                            String descriProd = curProd.getString(curProd.getColumnIndexOrThrow("descricao_pro"));
                            String unidadeProd = curProd.getString(curProd.getColumnIndexOrThrow("unidade_pro"));
                            double qtdEmb = curProd.getDouble(curProd.getColumnIndexOrThrow("qtde_emb_saida"));
                            String embalagem = curProd.getString(curProd.getColumnIndexOrThrow("embalagem_pro"));
                            String tipo = curProd.getString(curProd.getColumnIndexOrThrow("descricao_tip"));

                            editDescrProdPed.setText(descriProd);
                            editUndProdPed.setText(unidadeProd);
                            // Kept in a field so the packaging quantity outlives this call.
                            qtdeEmbM = qtdEmb;

                            // gridProd "E" shows the packaging quantity and packaging, and "T"
                            // shows the type in the same field. Any other value shows neither. The
                            // stock check runs only when both buscaEst and consEst are "S".
                            if (gridProd.equals("E")) {
                                if (buscaEst.equals("S")) {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);

                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                }

                            } else if (gridProd.equals("T")) {
                                if (buscaEst.equals("S")) {
                                    editQtdEmbOrTip.setText(tipo);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    editQtdEmbOrTip.setText(tipo);
                                }
                            } else if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }
                        }
                        // This cursor is only closed on the path without a duplicate, because the
                        // duplicate path returns before reaching it.
                        curDupli.close();
                    } else {
                        String descriProd = curProd.getString(curProd.getColumnIndexOrThrow("descricao_pro"));
                        String unidadeProd = curProd.getString(curProd.getColumnIndexOrThrow("unidade_pro"));
                        double qtdEmb = curProd.getDouble(curProd.getColumnIndexOrThrow("qtde_emb_saida"));
                        String embalagem = curProd.getString(curProd.getColumnIndexOrThrow("embalagem_pro"));
                        String tipo = curProd.getString(curProd.getColumnIndexOrThrow("descricao_tip"));

                        editDescrProdPed.setText(descriProd);
                        editUndProdPed.setText(unidadeProd);
                        qtdeEmbM = qtdEmb;

                        if (gridProd.equals("E")) {
                            if (buscaEst.equals("S")) {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);

                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);
                            }

                        } else if (gridProd.equals("T")) {
                            if (buscaEst.equals("S")) {
                                editQtdEmbOrTip.setText(tipo);
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                editQtdEmbOrTip.setText(tipo);
                            }
                        } else if (buscaEst.equals("S")) {
                            if (consEst.equals("S")) {
                                verificaConexao(codProdRev);
                            }
                        }
                    }
                }
                // Reached only when a product was found and no duplicate stopped the method.
                curProd.close();
                db.close();
            } else {
                db = BaseDAO.abreBanco();

                String descrRefProdPed = editDescrProdPed.getText().toString();
                Cursor curProdDescr;

                // The description must match descricao_pro exactly. The same active and priced
                // filter applies as in the code search.
                curProdDescr = db.rawQuery("" +
                        "select cod_produto, cod_produtoinfo, unidade_pro, " +
                        "qtde_emb_saida, embalagem_pro, saldoest, descricao_tip from produto " +
                        "where descricao_pro = ? and situacao_inf =  'A' " +
                        "and (valor_tabela_1 > 0 or valor_tabela_2 > 0 or valor_tabela_3 > 0 or " +
                        "valor_tabela_4 > 0  or valor_tabela_5 > 0 or valor_tabela_6 > 0 or " +
                        "valor_tabela_7 > 0 or valor_tabela_8 > 0) ", new String[]{descrRefProdPed});

                if (curProdDescr.getCount() == 0) {
                    AlertDialog.Builder alertDescr = new AlertDialog.Builder(OrcamentoCompletoUI.this);
                    alertDescr.setCancelable(false).setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK" , null).show();
                    limpaCamposProd();
                    return;
                } else {
                    // When several active products share the exact description, the first row
                    // returned is used.
                    curProdDescr.moveToFirst();
                    // refAProd is read from the same column that the price query further down
                    // matches on (cod_produto when prodAut is "S", cod_produtoinfo otherwise).
                    // Taking it from the other column would make that lookup find no product.
                    String refAProd;
                    if (prodAut.equals("S")) {
                        refAProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("cod_produto"));
                    } else {
                        refAProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("cod_produtoinfo"));
                    }
                    // The duplicate check always uses cod_produto, whatever prodAut says, because
                    // orcamento_simples_itens is matched on cod_produto.
                    long codProdRev = curProdDescr.getLong(curProdDescr.getColumnIndexOrThrow("cod_produto"));
                    if (bloqProdDupli.equals("S")) {
                        Cursor curDupli;
                        curDupli = db.rawQuery("" +
                                "select cod_produto from orcamento_simples_itens where cod_produto = " +
                                "'" + codProdRev + "' and cod_orcamento = " + codOrcGravar, null);
                        // On this path a duplicate does not return, so the price lookup below
                        // still runs with whatever is in the code field.
                        if (curDupli.getCount() > 0) {
                            //SE PRODUTO ESTIVER DUPLICADO
                            prodRepetido(codProdRev);
                        } else {
                            String unidadeProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("unidade_pro"));
                            double qtdEmb = curProdDescr.getDouble(curProdDescr.getColumnIndexOrThrow("qtde_emb_saida"));
                            String embalagem = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("embalagem_pro"));
                            String tipo = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("descricao_tip"));

                            // Writing the reference back into the code field is what lets the
                            // price lookup below find the product when the search started from the
                            // description.
                            editCodProdPed.setText(refAProd);
                            editUndProdPed.setText(unidadeProd);
                            qtdeEmbM = qtdEmb;

                            if (gridProd.equals("E")) {
                                if (buscaEst.equals("S")) {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                }
                            } else if (gridProd.equals("T")) {
                                if (buscaEst.equals("S")) {
                                    editQtdEmbOrTip.setText(tipo);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    editQtdEmbOrTip.setText(tipo);
                                }
                            } else if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }

                        }
                        curDupli.close();
                    } else {
                        String unidadeProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("unidade_pro"));
                        double qtdEmb = curProdDescr.getDouble(curProdDescr.getColumnIndexOrThrow("qtde_emb_saida"));
                        String embalagem = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("embalagem_pro"));
                        String tipo = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("descricao_tip"));
                        editCodProdPed.setText(refAProd);
                        editUndProdPed.setText(unidadeProd);
                        qtdeEmbM = qtdEmb;
                        if (gridProd.equals("E")) {
                            if (buscaEst.equals("S")) {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);

                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);
                            }
                        } else if (gridProd.equals("T")) {
                            if (buscaEst.equals("S")) {
                                editQtdEmbOrTip.setText(tipo);
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                editQtdEmbOrTip.setText(tipo);
                            }
                        } else {
                            if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }
                        }
                    }
                }
                curProdDescr.close();
                db.close();
            }

            db = BaseDAO.abreBanco();

            String produtoRef = editCodProdPed.getText().toString();

            Cursor curProd;

            // The product is looked up again by the text now in the code field, so both search
            // paths end with the reference stored there.
            if (prodAut.equals("S")) {
                curProd = db.rawQuery("select * from produto where cod_produto = ?", new String[]{produtoRef});
            } else {
                curProd = db.rawQuery("select * from produto where cod_produtoinfo = ?", new String[]{produtoRef});
            }

            Cursor curPar = db.rawQuery("select * from parametros_estoque", null);
            // Only the first row of parametros_estoque is read for the due dates of all eight
            // tables.
            curPar.moveToFirst();

            // The price step runs only when that second lookup finds the product.
            if (curProd.moveToFirst()) {
                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();

                // Only the first character of the spinner label is parsed, so a label such as "3 -
                // ..." selects table 3, and only tables 1 to 8 can be reached. A label starting
                // with a non-digit throws NumberFormatException, which the outer catch only
                // prints, so no price is filled.
                int codTabPrecos = Integer.parseInt(textSpinner.substring(0, 1));

                if (codTabPrecos == 1) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_1"));
                        // The stored due date must match the pattern of formatter. If it does not,
                        // ParseException is only printed and the user sees neither a price nor a
                        // message.
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            // A table counts as valid only when its due date is strictly after
                            // date. A due date equal to date shows the expired message and fills
                            // no price.
                            if (dateTE.after(date)) {
                                // The price is read from the column of the same table number whose
                                // due date was checked.
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_1"));
                                formatVlrTab(vlrTabela);
                            } else {
                                // builderTE is shared, so its message is set again on every use
                                // before showing.
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 2) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_2"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_2"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 3) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_3"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_3"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 4) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_4"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_4"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 5) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_5"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_5"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 6) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_6"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_6"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 7) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_7"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_7"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 8) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_8"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_8"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // The spinner text is cleared after each lookup so the next call reads the current
                // selection again.
                textSpinner = "";
                curPar.close();
                curProd.close();
                db.close();
            }
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }

    /**
     * Converts Calendar numbering (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, returned as
     * text. For example, Wednesday is 4 in Calendar and gives "3", and Sunday is 1 and gives "7".
     */
    public String diaDaSemana() {
        //RETORNA O NUMERO RELATIVO AO DIA DA SEMANA
        Calendar calSempre = Calendar.getInstance();

        int diaSemanaInt = calSempre.get(Calendar.DAY_OF_WEEK);

        String diaSemana;

        if (diaSemanaInt == 1) {
            diaSemana = "7";
        } else if (diaSemanaInt == 2) {
            diaSemana = "1";
        } else if (diaSemanaInt == 3) {
            diaSemana = "2";
        } else if (diaSemanaInt == 4) {
            diaSemana = "3";
        } else if (diaSemanaInt == 5) {
            diaSemana = "4";
        } else if (diaSemanaInt == 6) {
            diaSemana = "5";
        } else if (diaSemanaInt == 7) {
            diaSemana = "6";
        } else {
            diaSemana = "";
        }
        return diaSemana;

    }

}
