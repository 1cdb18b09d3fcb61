package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.R;
import br.com.lanvetra.UTIL.FormatarDataValores;

/**
 * Order screen that keeps item and order totals in step with each other. Most fields take a
 * snapshot of their text when they gain focus and compare it when they lose focus, so work is
 * redone only after a real edit. Money fields use the comma as the decimal separator and the dot
 * as the thousands separator.
 */
public class OrcamentoCompletoUI extends Activity
        implements AdapterView.OnItemSelectedListener {
    String textSpinner;

    EditText editCodCliPed, editTotalLiqProdPed, editQtdProdPedItem,
            editCodFormVendPed, editCodCondPgtoPed, editVlrTabProdPedItem, editVlrUnitProdPedItem, editTotalVenda;
    AutoCompleteTextView editDescrClientePed, editDescrFormVendPed, editDescrCondPgtoPed,
            editCodProdPed, editDescrProdPed;
    TextView textFantasiaCliente;
    Button btnFinalizarPed, btnGravarAlterarItem;
    EditText editPercDescAcresProdPedItem, editPercDescAcresTotalVenda;
    EditText editVlrDescAcresProdPedItem, editVlrDescAcresTotalVenda;
    Spinner spnDescAcresProdPedItem, spnDescAcresTotalVenda, spnTabPrecoProdPed;
    /**
     * Focus-gain snapshots. tstPI and tstPT are kept without "-" or "%", and tstVI without "-", so
     * they can be compared with the typed digits alone.
     */
    String tstCodCliInfo, tstDescCli = "", tstDescFormVend, tstPI, tstVI, tstPT, tstVT;
    String descTeste, testePV, testeTPV;

    AlertDialog.Builder builderCli, builderQtdVir;

    SQLiteDatabase db;

    /**
     * vlUnitItem is the unit price read when that field gained focus. vlrTotalLiqProds is used to
     * restore the order total after a bad discount entry.
     */
    double vlUnitItem, vlrTotalLiqProds;

    String recDigitos, usatp, prodAut;

    /**
     * Attaches every focus listener. The fields, builderCli, builderQtdVir, usatp and prodAut must
     * already be set, because the listeners call equals on usatp and prodAut without a null check.
     */
    public void onFocus() {
        editCodCliPed.setOnFocusChangeListener((view, b) -> {
            String tstCliFixo;

            if (b) {
                tstCodCliInfo = editCodCliPed.getText().toString();
            } else {
                if (editCodCliPed.getText().toString().equals("")) {
                    editDescrClientePed.setText("");
                } else {
                    tstCliFixo = editCodCliPed.getText().toString();
                    // A changed client code clears sale form and payment condition when usatp is
                    // "S", so choices made for the previous client are not kept. The description
                    // is looked up and the client validated either way.
                    if (!tstCliFixo.equals(tstCodCliInfo)) {
                        if (usatp.equals("S")) {
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.setText("");
                            editCodCondPgtoPed.setText("");
                            editDescrCondPgtoPed.setText("");
                        }
                        recuperaDescCliente();
                        validaCampoCliente();
                    } else {
                        recuperaDescCliente();
                        validaCampoCliente();
                    }
                }
            }
        });

        editDescrClientePed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                tstDescCli = editDescrClientePed.getText().toString();

            } else {
                if (editDescrClientePed.getText().toString().equals("")) {
                    editCodCliPed.setText("");
                } else {
                    // The code is looked up again only when the description differs from the value
                    // it held on focus gain. An emptied description clears the code instead.
                    if (!tstDescCli.equals(editDescrClientePed.getText().toString())) {
                        if (usatp.equals("S")) {
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.setText("");
                            editCodCondPgtoPed.setText("");
                            editDescrCondPgtoPed.setText("");
                        }
                        recuperaCodCliente();
                        validaCampoCliente();
                    }
                }
            }
        });

        editDescrFormVendPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // Sale form, product code and product description all need a client first. Focus
                // is sent back to the client description and the label is reset.
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                } else {
                    if (!editDescrFormVendPed.getText().toString().equals("")) {
                        editDescrFormVendPed.setSelection(editDescrFormVendPed.getText().length());
                    }
                    tstDescFormVend = editDescrFormVendPed.getText().toString();
                }
            } else {
                // Any change to the sale form clears the payment condition chosen under the old
                // form.
                if (!editDescrFormVendPed.getText().toString().equals(tstDescFormVend)) {
                    editCodCondPgtoPed.setText("");
                    editDescrCondPgtoPed.setText("");
                }
                if (!editDescrFormVendPed.getText().toString().equals("")) {
                    recuperaCodTipoPagto();
                } else {
                    editCodFormVendPed.setText("");
                }
            }
        });

        editDescrCondPgtoPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
                }
                // With usatp "S", a payment condition cannot be entered before a sale form, so
                // focus returns to the sale form field.
                if (usatp.equals("S")) {
                    if (editDescrFormVendPed.getText().toString().equals("")) {
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.requestFocus();
                    }
                }
            } else {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    recuperaCodCondPgto();
                } else {
                    editCodCondPgtoPed.setText("");
                }
            }
        });

        editCodProdPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                }
            } else {
                // The code field refills product data whenever it is left non-empty. The
                // description field below does so only when the text changed since focus gain.
                if (!editCodProdPed.getText().toString().equals("")) {
                    preencheCamposRefProd();
                }
            }
        });

        editDescrProdPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                descTeste = editDescrProdPed.getText().toString();
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                }
            } else {
                if (!editDescrProdPed.getText().toString().equals("")) {
                    if (!descTeste.equals(editDescrProdPed.getText().toString())) {
                        preencheCamposRefProd();
                    }
                }
            }
        });

        editQtdProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
                }
                // The three branches together cancel the item unless both product code and
                // description are filled. For example, a code with an empty description cancels
                // it. A null view is passed to the click handler.
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                }
            } else {
                String valorDig = editQtdProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                // Counts commas. Parsing turns each comma into a dot, so two commas would give
                // something like "1.2.3", which Double.parseDouble rejects. Such input is cleared
                // before any parsing.
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE A QUANTIDADE").setNeutralButton("OK", null).show();
                    editQtdProdPedItem.setText("");
                } else {
                    if (!editQtdProdPedItem.getText().toString().equals("")) {
                        calculoQtde();
                    }
                }
            }
        });

        editPercDescAcresProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());
                }
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                }

                tstPI = editPercDescAcresProdPedItem.getText().toString();
                tstPI = tstPI.replace("-", "");
                tstPI = tstPI.replace("%", "");
            } else {
                String valorDig = editPercDescAcresProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL").setNeutralButton("OK", null).show();
                    editPercDescAcresProdPedItem.setText("");
                    editVlrDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {
                    if (editPercDescAcresProdPedItem.getText().toString().equals("")) {
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    } else if (tstPI.equals(editPercDescAcresProdPedItem.getText().toString().replace("-", "").replace("%", ""))) {
                        String tipoDescAcres = spnDescAcresProdPedItem.getSelectedItem().toString();

                        tstVI = editVlrDescAcresProdPedItem.getText().toString();
                        tstVI = tstVI.replace("-", "");
                        // Parsing rule used throughout: drop thousands dots, then turn the comma
                        // into a dot. "1.234,56" becomes "1234,56" and then 1234.56.
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        double vlrDesc = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                        double vlrUnitario = 0;

                        if (tipoDescAcres.equals("D")) {
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, tstPI));
                            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, tstVI));
                            // "D" subtracts and any other spinner value adds. Table "10,00" with
                            // value "-1,50" (stripped to "1,50") gives 8.5 for D and 11.5
                            // otherwise.
                            vlrUnitario = vlrTab - vlrDesc;
                        } else {
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, tstPI));
                            editVlrDescAcresProdPedItem.setText(tstVI);
                            vlrUnitario = vlrTab + vlrDesc;
                        }

                        String vlrDescResult = FormatarDataValores.formatVlrSPonto(vlrUnitario);
                        editVlrUnitProdPedItem.setText(vlrDescResult);

                        calculoQtde();
                    } else {
                        // testePV is "" when the percent field was edited and "V" when the value
                        // field was edited, and is set right before calculaPercDescAcresItem is
                        // called.
                        testePV = "";
                        calculaPercDescAcresItem();
                    }
                }

            }
        });

        editVlrDescAcresProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                    editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
                }
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                }

                tstVI = editVlrDescAcresProdPedItem.getText().toString();
                tstVI = tstVI.replace("-", "");
            } else {//VIRGULA
                String valorDig = editVlrDescAcresProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrDescAcresProdPedItem.setText("");
                    editPercDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {
                    // An emptied value clears the percent and resets the unit price to the table
                    // price before the quantity total is recomputed.
                    if (editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                        editPercDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    } else if (tstVI.equals(editVlrDescAcresProdPedItem.getText().toString().replace("-", ""))) {
                        String tipoDescAcres = spnDescAcresProdPedItem.getSelectedItem().toString(); //vem a seleção do D de desconto ou o A de acrescimo

                        tstPI = editPercDescAcresProdPedItem.getText().toString();
                        tstPI = tstPI.replace("-", "");
                        tstPI = tstPI.replace("%", "");
                        editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, tstPI));
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a vírgula pelo ponto
                        double vlrDesc = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                        double vlrUnitario = 0;

                        if (tipoDescAcres.equals("D")) {
                            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, tstVI));
                            vlrUnitario = vlrTab - vlrDesc;
                        } else {
                            editVlrDescAcresProdPedItem.setText(tstVI);
                            vlrUnitario = vlrTab + vlrDesc;
                        }

                        String vlrDescResult = FormatarDataValores.formatVlrSPonto(vlrUnitario);
                        editVlrUnitProdPedItem.setText(vlrDescResult);

                        calculoQtde();
                    } else {
                        testePV = "V";
                        calculaPercDescAcresItem();
                    }
                }

            }
        });

        editPercDescAcresTotalVenda.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                    editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());
                }

                tstPT = editPercDescAcresTotalVenda.getText().toString();
                tstPT = tstPT.replace("%", "");
            } else {//VIRGULA

                String valorDig = editPercDescAcresTotalVenda.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL").setNeutralButton("OK", null).show();
                    editPercDescAcresTotalVenda.setText("");
                    editVlrDescAcresTotalVenda.setText("");
                    // The multiple-comma reset restores the total from vlrTotalLiqProds. The
                    // empty-field path copies the text of the net products field.
                    String vlrTot = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(vlrTot);
                } else {
                    if (editPercDescAcresTotalVenda.getText().toString().equals("")) {
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());

                    } else if (tstPT.equals(editPercDescAcresTotalVenda.getText().toString().replace("%", ""))) {
                        String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();

                        editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, tstPT));
                        tstVT = editVlrDescAcresTotalVenda.getText().toString();
                        editVlrDescAcresTotalVenda.setText(tstVT);
                        double totalLiquido = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a virgula pelo ponto
                        double valorDesc = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));
                        double totalFinal = 0;

                        if (tipoDescAcres.equals("D")) {
                            totalFinal = totalLiquido - valorDesc;
                        } else {
                            totalFinal = totalLiquido + valorDesc;
                        }

                        String totalResult = FormatarDataValores.formatVlrCPonto(totalFinal);
                        editTotalVenda.setText(totalResult);
                    } else {
                        // testeTPV is "" for the percent field and "V" for the value field before
                        // calculaPercDescAcresPed runs.
                        testeTPV = "";
                        calculaPercDescAcresPed();
                    }
                }

            }
        });

        editVlrDescAcresTotalVenda.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                    editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());
                }

                tstVT = editVlrDescAcresTotalVenda.getText().toString();
            } else {//VIRGULA
                String valorDig = editVlrDescAcresTotalVenda.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrDescAcresTotalVenda.setText("");
                    editPercDescAcresTotalVenda.setText("");
                    String vlrTot = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(vlrTot);
                } else {
                    if (editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                        editPercDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    } else if (tstVT.equals(editVlrDescAcresTotalVenda.getText().toString())) {
                        String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();

                        tstPT = editPercDescAcresTotalVenda.getText().toString();
                        tstPT = tstPT.replace("%", "");
                        editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, tstPT));
                        double totalLiquido = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a virgula pelo ponto
                        double valorDesc = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));
                        double totalFinal = 0;

                        if (tipoDescAcres.equals("D")) {
                            totalFinal = totalLiquido - valorDesc;
                        } else {
                            totalFinal = totalLiquido + valorDesc;
                        }

                        String totalResult = FormatarDataValores.formatVlrCPonto(totalFinal);
                        editTotalVenda.setText(totalResult);
                    } else {
                        testeTPV = "V";
                        calculaPercDescAcresPed();
                    }
                }

            }
        });

        editVlrTabProdPedItem.setOnFocusChangeListener((view, b) -> {
            int tabelaPreco, pesqV;
            double valorTabela;
            if (b) {
                // The table value cannot be edited before a quantity is entered.
                if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                } else {
                    if (!editVlrTabProdPedItem.getText().toString().equals("")) {
                        editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());
                    }
                }
            } else {
                String valorDig = editVlrTabProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrTabProdPedItem.setText("");
                } else {
                    if (!editVlrTabProdPedItem.getText().toString().equals("")) {

                        textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();

                        // o primeiro caractere do spinner indica a tabela de preço
                        tabelaPreco = Integer.parseInt(textSpinner.substring(0, 1));

                        String codProduto = editCodProdPed.getText().toString();
                        if (codProduto.equals("")) {
                            editCodProdPed.requestFocus();
                        } else {
                            // The database is opened for this single lookup. The cursor is closed
                            // before the database.
                            db = BaseDAO.abreBanco();

                            Cursor cProds;
                            // prodAut "S" matches the typed code against cod_produto; otherwise it
                            // matches against cod_produtoinfo.
                            if (prodAut.equals("S")) {
                                cProds = db.rawQuery("select valor_tabela_" + tabelaPreco + " from produto where cod_produto = ?", new String[]{codProduto});
                            } else {
                                cProds = db.rawQuery("select valor_tabela_" + tabelaPreco + " from produto where cod_produtoinfo = ?", new String[]{codProduto});
                            }

                            cProds.moveToFirst();

                            // getColumnIndexOrThrow throws IllegalArgumentException if the chosen
                            // table column is not in the result.
                            valorTabela = cProds.getDouble(cProds.getColumnIndexOrThrow("valor_tabela_" + tabelaPreco));

                            cProds.close();
                            db.close();

                            double vlrItemDigitado = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                            // The table price is a floor. Typing 8,00 against a stored 10.0 shows
                            // the dialog and puts 10.0 back in both table and unit fields. A value
                            // at or above the floor is reformatted with recDigitos and copied into
                            // both fields.
                            if (vlrItemDigitado < valorTabela) {
                                builderQtdVir.setCancelable(false).setMessage("VALOR ABAIXO DO PERMITIDO").setNeutralButton("OK", null).show();
                                String vlrDescResult = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorTabela);
                                editVlrTabProdPedItem.setText(vlrDescResult);
                                editVlrUnitProdPedItem.setText(vlrDescResult);
                            } else {
                                String vlrDescResult = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrItemDigitado);
                                editVlrUnitProdPedItem.setText(vlrDescResult);
                                editVlrTabProdPedItem.setText(vlrDescResult);
                            }
                            // The quantity total is recomputed after either branch so it reflects
                            // the final unit price.
                            calculoQtde();
                        }
                    }

                }


            }
        });

        editVlrUnitProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                } else {
                    if (!editVlrUnitProdPedItem.getText().toString().equals("")) {
                        editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());
                    }
                }

                String vlrUnit = editVlrUnitProdPedItem.getText().toString();
                vlrUnit = vlrUnit.replace(".", "");
                vlrUnit = vlrUnit.replace(",", ".");

                // An empty unit price is stored as 0, so any later non-empty entry counts as a
                // change.
                if (vlrUnit.equals("")) {
                    vlUnitItem = 0;
                } else {
                    vlUnitItem = Double.parseDouble(vlrUnit);
                }

            } else {
                String valorDig = editVlrUnitProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrUnitProdPedItem.setText("");
                } else {
                    if (!editVlrUnitProdPedItem.getText().toString().equals("")) {
                        double vlrItemDesconto = Double.parseDouble(editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a vírgula pelo ponto
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        // Only a change since focus gain rebuilds the discount or surcharge, so
                        // tabbing through the field leaves the existing split alone.
                        if (vlUnitItem != vlrItemDesconto) {
                            if (vlrItemDesconto > vlrTab) {
                                // Above the table price, spinner position 1 is chosen with the
                                // excess as value. Below it, position 0 is chosen with the
                                // shortfall. Equal prices choose position 1 with value 0.
                                spnDescAcresProdPedItem.setSelection(1);
                                // String.valueOf writes a dot decimal with no grouping. For
                                // example, 12.5 - 10.0 gives "2.5", and that text goes into the
                                // value field before the percent is computed.
                                String diferenca = String.valueOf(vlrItemDesconto - vlrTab);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else if (vlrItemDesconto < vlrTab) {
                                spnDescAcresProdPedItem.setSelection(0);
                                String diferenca = String.valueOf(vlrTab - vlrItemDesconto);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else {
                                spnDescAcresProdPedItem.setSelection(1);
                                String diferenca = String.valueOf(0);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            }
                        }
                    }
                }

            }
        });

        btnGravarAlterarItem.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // The soft keyboard is hidden as soon as the button takes focus.
                InputMethodManager imn = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imn.hideSoftInputFromWindow(btnGravarAlterarItem.getWindowToken(), 0);

                // Both checks always run. An empty field or exactly "0,00" counts as missing, so
                // when both prices are missing two dialogs are shown and the unit price field ends
                // with focus.
                if (editVlrTabProdPedItem.getText().toString().equals("") || editVlrTabProdPedItem.getText().toString().equals("0,00")) {
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR DE TABELA").setNeutralButton("OK", null).show();
                    editVlrTabProdPedItem.requestFocus();
                }
                if (editVlrUnitProdPedItem.getText().toString().equals("") || editVlrUnitProdPedItem.getText().toString().equals("0,00")) {
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR UNITÁRIO").setNeutralButton("OK", null).show();
                    editVlrUnitProdPedItem.requestFocus();
                }
            }
        });

        btnFinalizarPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                InputMethodManager imn = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imn.hideSoftInputFromWindow(btnFinalizarPed.getWindowToken(), 0);
            }
        });
    }

}
