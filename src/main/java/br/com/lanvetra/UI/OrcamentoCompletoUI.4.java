package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order screen logic for the client's financial check: overdue and open bills, credit limit and
 * credit expiry. It decides whether the order is confirmed, left pending or the client is cleared.
 * The flag fields hold "S" to switch a rule on and must not be null, since they are compared with
 * equals.
 */
public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {

    String msgVencCred, blqVdPend, utilAtend, usatp, txtDescFormVend, utilTelaLibFin, bloqCliCondPagto,
            utilMostraCred, seqTipoPagto, utilVencCredCli;

    EditText editCodCliPed, editCodFormVendPed;

    AutoCompleteTextView editDescrClientePed, editDescrCondPgtoPed, editDescrFormVendPed;

    RadioButton rdButtonPendente;

    Date date;

    SQLiteDatabase db;

    /**
     * Starts as "N". The methods here only ever set it to "S", when there are overdue bills past
     * the grace period or the credit expiry has passed.
     */
    String pedPendente = "N";

    double limiteCred = 0, limiteUtil = 0, limiteDisp = 0, totalGeral = 0, totalGeralCJMCli = 0, totalAbertoCli = 0,
            totalJM = 0, totalVencCli = 0, totalGeralSJMCli = 0, totalVlCarencia = 0, perJuro = 0, perMulta = 0,
            totalFaturamento = 0;

    AlertDialog.Builder builderDupVenc, builderVenC, builderMsgCondPgto;

    int diasCarencia;

    String dtVencCr;

    List<Map<String, String>> itensDuplVenc;
    SimpleAdapter adapterD;
    SimpleAdapter adapter;

    /**
     * Builds and shows the FINANCIAL dialog with the client's bill totals, limit and credit
     * expiry. Its OK button applies the pending or block rules.
     */
    public void telaDuplicatas() {

        try {

            // Criando objeto dialog
            final Dialog telaDupVenc = new Dialog(this);

            // DESATIVANDO O TOQUE FORA DO DIALOG
            telaDupVenc.setCancelable(false);

            // TELA A SER UTLIZADA
            telaDupVenc.setContentView(R.layout.tela_duplicatas);

            // TEXTO TITULO DA TELA
            telaDupVenc.setTitle("FINANCEIRO");

            // VARIÁVEL PARA INDICAR QUANTOS DIAS DE CARÊNCIA
            TextView txtDiasCarencia = telaDupVenc.findViewById(R.id.txtDiasCarencia);

            txtDiasCarencia.setText(getString(R.string.txtDiasCarencia, String.valueOf(diasCarencia)));

            // INSTANCIANDO OS BOTÕES, DESATIVANDO O TOQUE E A FOCALIZAÇÃO SOBRE OS MESMOS
            Button btnConfDupVenc = telaDupVenc.findViewById(R.id.btnConfPedidoPend);

            // The setOnClickListener call further down turns clicking back on for this button.
            // Only long click and focus stay off.
            btnConfDupVenc.setClickable(false);

            btnConfDupVenc.setLongClickable(false);

            btnConfDupVenc.setFocusable(false);

            Button btnSair = telaDupVenc.findViewById(R.id.btnVoltarCli);

            btnSair.setClickable(false);

            btnSair.setLongClickable(false);

            btnSair.setFocusable(false);

            // INSTANCIANDO OS EDITTEXTS, DESATIVANDO O TOQUE E A FOCALIZAÇÃO SOBRE OS
            // MESMOS
            EditText editTotalVenc = telaDupVenc.findViewById(R.id.editTotalVenc);

            // These fields only display values, so touch and focus are turned off on all of them.
            editTotalVenc.setClickable(false);

            editTotalVenc.setLongClickable(false);

            editTotalVenc.setFocusable(false);

            EditText editTotalJuros = telaDupVenc.findViewById(R.id.editTotalJM);

            editTotalJuros.setClickable(false);

            editTotalJuros.setLongClickable(false);

            editTotalJuros.setFocusable(false);

            EditText editSubTotal = telaDupVenc.findViewById(R.id.editSubtotal);

            editSubTotal.setClickable(false);

            editSubTotal.setLongClickable(false);

            editSubTotal.setFocusable(false);

            EditText editTotalAbert = telaDupVenc.findViewById(R.id.editTotalAbert);

            editTotalAbert.setClickable(false);

            editTotalAbert.setLongClickable(false);

            editTotalAbert.setFocusable(false);

            EditText editTotalFatSemanal = telaDupVenc.findViewById(R.id.editFatSemanal);

            editTotalFatSemanal.setClickable(false);

            editTotalFatSemanal.setLongClickable(false);

            editTotalFatSemanal.setFocusable(false);

            EditText editTotalGeral = telaDupVenc.findViewById(R.id.editTotalGeral);

            editTotalGeral.setClickable(false);

            editTotalGeral.setLongClickable(false);

            editTotalGeral.setFocusable(false);

            EditText editLimitCred = telaDupVenc.findViewById(R.id.editLimitCred);

            editLimitCred.setClickable(false);

            editLimitCred.setLongClickable(false);

            editLimitCred.setFocusable(false);

            EditText editLimitUtil = telaDupVenc.findViewById(R.id.editLimitUtil);

            editLimitUtil.setClickable(false);

            editLimitUtil.setLongClickable(false);

            editLimitUtil.setFocusable(false);

            EditText editLimitDisp = telaDupVenc.findViewById(R.id.editLimitDisp);

            editLimitDisp.setClickable(false);

            editLimitDisp.setLongClickable(false);

            editLimitDisp.setFocusable(false);

            EditText editVencCred = telaDupVenc.findViewById(R.id.editVencCred);

            editVencCred.setClickable(false);

            editVencCred.setLongClickable(false);

            editVencCred.setFocusable(false);

            ListView listaDuplVenc = telaDupVenc.findViewById(R.id.listDupVenc);

            // MÉTODO CONTROLA A ROLAGEM DO LIST VIEW DENTRO DO DIALOG
            listaDuplVenc.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            });

            // Returns "S" only when the client has at least one bill row. Otherwise the totals
            // stay at zero and the fields are cleared.
            String chamadaActivity = verVencimento();

            if (chamadaActivity.equals("S")) {

                //PREENCHE OS EDITTEXTS DA TELA
                editTotalVenc.setText(FormatarDataValores.formatVlrCPonto(totalVencCli));

                editTotalJuros.setText(FormatarDataValores.formatVlrCPonto(totalJM));

                editSubTotal.setText(FormatarDataValores.formatVlrCPonto(totalGeralCJMCli));

                editTotalAbert.setText(FormatarDataValores.formatVlrCPonto(totalAbertoCli));

                editTotalFatSemanal.setText(FormatarDataValores.formatVlrCPonto(totalFaturamento));

                editTotalGeral.setText(FormatarDataValores.formatVlrCPonto(totalGeral));

                //PEGA OS DADOS DA LISTA DE DUPLCATAS E COLOCA NO LISTVIEW
                adapterD = new SimpleAdapter(this, itensDuplVenc, R.layout.row_itens_duplicatas
                        , new String[] { "campo1", "campo2", "campo3", "campo4", "campo5" },
                        new int[] { R.id.txtDtVenc, R.id.txtDocumento, R.id.txtVlDocu, R.id.txtDiasAtraso,
                                R.id.txtVlAtraso });

                //DEVOLVE OS DADOS PARA A TELA
                listaDuplVenc.setAdapter(adapterD);

            } else {

                //LIMPA OS DADOS DA TELA
                editTotalVenc.setText("");

                editTotalJuros.setText("");

                editSubTotal.setText("");

                editTotalAbert.setText("");

                editTotalFatSemanal.setText("");

                editTotalGeral.setText("");
            }

            // LIMITE DE CRÉDITO
            if (utilMostraCred.equals("S")) {

                // This must run after verVencimento, because it reads totalGeralSJMCli. It can
                // also set msgVencCred and pedPendente.
                verLimiteCredito();

                editLimitCred.setText(FormatarDataValores.formatVlrCPonto(limiteCred));

                editLimitUtil.setText(FormatarDataValores.formatVlrCPonto(limiteUtil));

                editLimitDisp.setText(FormatarDataValores.formatVlrCPonto(limiteDisp));

            } else {

                editLimitCred.setText("");

                editLimitUtil.setText("");

                editLimitDisp.setText("");
            }

            // VENCIMENTO DO CRÉDITO
            if (utilVencCredCli.equals("S")) {

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                // If dtVencCr is not in yyyy-MM-dd form, this throws. The catch below then runs,
                // and the dialog is never shown.
                Date data = sdf1.parse(dtVencCr);

                // ATRIBUINDO A DATA DE VALIDADE DO CLIENTE
                if (data != null)
                    dtVencCr = sdf2.format(data);

                editVencCred.setText(dtVencCr);

            } else {

                editVencCred.setText("");
            }

            // AÇÕES PARA DEVOLVER A TELA DE PEDIDO COMPLETO E HABILITAR
            // OS RADIO BUTTONS DE ACORDO COM OS REQUISITOS.
            btnConfDupVenc.setOnClickListener(v -> {

                // This is the overdue amount outside the grace period. For example, 500.00 overdue
                // with 200.00 of it still in grace gives 300.00, so the order goes to pending.
                double vlPedidoPendente = totalVencCli - totalVlCarencia;

                // COLOCANDO O TOTAL PARA DENTRO DE UMA STRING
                String strVlPedidoPendente = FormatarDataValores.formatVlrCPonto(vlPedidoPendente);

                // VERIFICA SE EXISTE VALOR VENCIDO FORA DA CARÊNCIA
                if (vlPedidoPendente > 0) {

                    // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                    if (blqVdPend.equals("S")) {

                        // Blocking mode. On OK the client is cleared and the user must pick
                        // another one.
                        builderDupVenc.setCancelable(false)
                                .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                        + strVlPedidoPendente)
                                .setCancelable(false)
                                .setNeutralButton("OK", (dialog, which) -> {

                                    editCodCliPed.setText("");

                                    editDescrClientePed.setText("");

                                    editDescrClientePed.requestFocus();

                                }).create().show();

                    } else {

                        builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                        + strVlPedidoPendente + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                                .setNeutralButton("OK", null).show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();

                        //VERIFICA SE CONDIÇÕES DE PAGAMENTO COMO SOMENTE À
                        //VISTA.
                        if (bloqCliCondPagto.equals("S")) {

                            // limiteDisp holds whatever the last verLimiteCredito call left. In
                            // this dialog that call only runs when utilMostraCred is "S".
                            if (limiteDisp <= 0) {

                                builderMsgCondPgto.setCancelable(false).setTitle("ATENÇÃO")
                                        .setMessage("CONDIÇÕES DE PAGAMENTO SOMENTE A VISTA OU CARTÃO")
                                        .setNeutralButton("OK", null).show();
                            }
                        }
                    }

                } else {

                    rdBtnPendConfTrue();
                }

                // VERIFICA SE É IGUAL SIM
                if (utilVencCredCli.equals("S")) {

                    // VERIFICA SE HÁ MENSAGEM DE VENCIMENTO DO CRÉDITO
                    if (!msgVencCred.equals("")) {

                        builderVenC.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage(msgVencCred).setNeutralButton("OK", null)
                                .show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();

                    } else {

                        rdBtnPendConfTrue();
                    }
                }

                // VERIFICA SE CONTROLA TABELA DE PREÇO POR TIPO DE PAGTO
                if (usatp.equals("S")) {

                    editDescrFormVendPed.requestFocus();

                } else {

                    // FOCA NA CONDIÇÃO DE PAGAMENTO
                    editDescrCondPgtoPed.requestFocus();
                }

                // FECHA O DIALOG
                telaDupVenc.dismiss();

            });

            // AÇÕES PARA VOLTAR PARA A TELA PEDIDO-NOVA ROTINA E LIMPAR
            // O CAMPO CLIENTE
            btnSair.setOnClickListener(v -> {

                // When utilAtend is "S", the screen is left through sair(). Otherwise only the
                // client fields are cleared, so another client can be chosen.
                if (utilAtend.equals("S")) {

                    sair();

                } else {

                    editCodCliPed.setText("");

                    editDescrClientePed.setText("");

                    // FOCA NO CAMPO CODIGO DO CLIENTE
                    editCodCliPed.requestFocus();
                }

                telaDupVenc.dismiss();

            });

            // MOSTRA A TELA AO USUARIO
            telaDupVenc.show();

        } catch (Exception e) {

            // Any failure while building the dialog only prints the stack trace, and the dialog is
            // not shown.
            e.printStackTrace();
        }

    }

    // MÉTODO VERIFICA SE CHAMA TELA DE BLOQUEIO PARA O VENDEDOR
    public void telaParaVendedor() {

        // LIMPA A MENSAGEM DE VENCIMENTO DO CRÉDITO
        msgVencCred = "";

        // When utilTelaLibFin is not "S", the same rules run without the dialog. The only
        // difference is that the credit check runs when utilVencCredCli is "S", not when
        // utilMostraCred is.
        if (utilTelaLibFin.equals("S")) {

            telaDuplicatas();

        } else {

            // The return value is not needed here. With no rows, all totals are zero, so
            // vlPedidoPendente is 0 and the order is confirmed.
            verVencimento();

            double vlPedidoPendente = totalVencCli - totalVlCarencia;

            // VALOR VENCIDO FORMATADO
            String strVlPedidoPendente = FormatarDataValores.formatVlrCPonto(vlPedidoPendente);

            // VERIFICA SE EXISTE VALOR VENCIDO FORA DA CARÊNCIA
            if (vlPedidoPendente > 0) {

                // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                if (blqVdPend.equals("S")) {

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                    + strVlPedidoPendente)
                            .setCancelable(false)
                            .setNeutralButton("OK", (dialog, which) -> {

                                editCodCliPed.setText("");

                                editDescrClientePed.setText("");

                                editDescrClientePed.requestFocus();

                            }).create().show();

                } else {

                    builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                    + strVlPedidoPendente + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                            .setNeutralButton("OK", null).show();

                    pedPendente = "S";

                    rdButtonPendente.setChecked(true);

                    rdBtnPendConfFalse();
                }

            } else {

                rdBtnPendConfTrue();
            }

            // VERIFICA SE É IGUAL SIM
            if (utilVencCredCli.equals("S")) {

                // This runs before msgVencCred is read, because it is the call that may fill it.
                verLimiteCredito();

                // VERIFICA SE HÁ MENSAGEM DE VENCIMENTO DO CRÉDITO
                if (!msgVencCred.equals("")) {

                    // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                    if (blqVdPend.equals("S")) {

                        new AlertDialog.Builder(this).setCancelable(false)
                                .setMessage("CLIENTE COM SITUAÇÃO PENDENTE")
                                .setCancelable(false)
                                .setNeutralButton("OK", (dialog, which) -> {

                                    editCodCliPed.setText("");

                                    editDescrClientePed.setText("");

                                    editDescrClientePed.requestFocus();

                                }).create().show();

                    } else {

                        builderMsgCondPgto.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage(msgVencCred).setNeutralButton("OK", null)
                                .show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();
                    }

                } else {

                    rdBtnPendConfTrue();
                }
            }
        }
    }

    //MÉTODO COM A INTENÇÃO DE VERIFICAR O VENCIMENTO DOS TÍTULOS COM BASE NO
    //TOTAL ABERTO DAS DUPLICATAS.
    public String verVencimento() {

        //LIMPA A LISTA QUE RECEBERÁ OS DADOS DAS DUPLICATAS
        itensDuplVenc.clear();

        //ZERANDO DOUBLES DOS TOTAIS PARA EXIBIR NOS EDITTEXTS DA TELA
        //MAIS TARDE
        totalVencCli = 0;

        totalGeralCJMCli = 0;

        totalAbertoCli = 0;

        totalVlCarencia = 0;

        totalJM = 0;

        totalGeralSJMCli = 0;

        totalGeral = 0;

        totalFaturamento = 0;

        //CAMPO COM O VALOR DE JUROS E MULTA DO TÍTULO
        String vlAtraso;

        //INICIALIZANDO STRING DIAS ATRASO
        String diasAtraso;

        //RECEBE O CÓDIGO DO CLIENTE DIGITADO NO EDITTEXT NA TELA DE
        //PEDIDOS
        String codClientePed = editCodCliPed.getText().toString();

        String verVencimento = "";

        //FAZ SELECT VERIFICANDO DUPLICATAS EM ABERTO
        //PARA O CÓDIGO DO CLIENTE SELECIONADO NA TELA
        db = BaseDAO.abreBanco();

        // The dates are yyyy-MM-dd text, so ordering by datavenc gives chronological order.
        Cursor cursor = db.rawQuery(
                "select * from clienteforn_vencto "
                        + "where cod_cliente = ?"
                        + " order by datavenc asc", new String[] { codClientePed });

        //MOVE PARA O PRIMEIRO REGISTRO DA QUERY SE EXISTIR
        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                //INSTANCiANDO AS VARIÁVEIS DO WHILE
                //PEGANDO A DATA DE VENCIMENTO QUE É DO TIPO STRING DA QUERY
                String dataVenc = cursor.getString(cursor.getColumnIndexOrThrow("datavenc"));

                //PEGANDO O DOCUMENTO QUE É DO TIPO STRING DA QUERY
                String docTxt = cursor.getString(cursor.getColumnIndexOrThrow("doctxt"));

                //PEGANDO O VALOR EM ABERTO QUE É DO TIPO DOUBLE DA QUERY
                double vlAberto = cursor.getDouble(cursor.getColumnIndexOrThrow("vlaberto"));

                //VARIÁVEL QUE PEGA O TIPO DE DOCUMENTO
                //SE FOR FATURAMENTO ELE SOMA NO TOTAL DE
                //FATURAMENTO SEMANAL
                String tpDocTxt = cursor.getString(cursor.getColumnIndexOrThrow("tpdoctxt"));

                //INSTANCIANDO A VARIÁVEL DA DATA DE VENCIMENTO
                java.util.Date date = new Date(dataVenc.replace("-", "/"));

                //INSTANCIANDO A VARIÁVEL NA PARTE DE ZERAR HORAS
                Date dataCarenciaZeradoHora = FormatarDataValores.zerarHora(FormatarDataValores.dataCarencia(diasCarencia));

                Date dataAtualZeradoHora = FormatarDataValores.zerarHora(new Date());

                //VERIFICA SE A DATA DE VENCIMENTO É ANTERIOR À DATA ATUAL
                if (!date.after(dataAtualZeradoHora) && !date.equals(dataAtualZeradoHora)) {

                    //VAI VERIFICAR SE O TIPO DE DOCUMENTO É IGUAL A FATURAMENTO
                    if (tpDocTxt.equals("FATURAMENTO")) {

                        totalFaturamento += vlAberto;

                        diasAtraso = "";

                        vlAtraso = "";

                    } else {

                        //SOMA O VALOR NO TOTAL VENCIDO DO CLIENTE
                        totalVencCli += vlAberto;

                        //FAZ A SUBTRAÇÃO DA DATA ATUAL COM A DATA DE VENCIMENTO OBTENDO UM TOTAL EM MILISEGUNDOS
                        //ENTÃO DIVIDIMOS PELA QUANTIDADE DE MILISEGUNDO POR DIA OBTENDO UM COEFICIENTE DE DIAS
                        long diffDias = (dataAtualZeradoHora.getTime() - date.getTime() + (60 * 60 * 1000)) / (1000 * 60 * 60 * 24);

                        //PUXA A CONVERSÃO DOS DIAS DENTRO DA STRING QUE VAI MOSTRAR OS DIAS AO USUÁRIO
                        diasAtraso = String.valueOf(diffDias);

                        double vlDiasAtraso, vlMulta;
                        //VERIFICA PARA FAZER O CALCULO SE FOR DIFERENTE DE 0 (ZERO)
                        if (perJuro != 0) {

                            //FAZ O CALCULO DO VALOR DO ATRASADO/DIA PARTINDO DO PERCENTUAL MENSAL DIVIDE PELA QUANTIDADE
                            //DE DIAS NO MÊS 'O QUE OBTEMOS O VALOR DIÁRIO' DIVIDIMOS POR 100 PARA CONTORNAR O PERCENTUAL
                            vlDiasAtraso = ((perJuro / 30) / 100) * vlAberto * diffDias;

                        } else {

                            vlDiasAtraso = 0;
                        }

                        //VERIFICA SE O PERCENTUAL DE MULTA É DIFERENTE DE ZERO
                        if (perMulta != 0) {

                            //FAZ O CALCULO DA MULTA PARTINDO DO PERCENTUAL DE MULTA
                            vlMulta = (perMulta / 100) * vlAberto;

                        } else {

                            vlMulta = 0;
                        }

                        //PASSA OS CÁLCULOS DE JUROS E MULTA PARA A STRING PARA ENVIAR AO USUÁRIO
                        vlAtraso = FormatarDataValores.formatVlrCPonto(vlDiasAtraso + vlMulta);

                        //SOMA O VALOR DA JUROS 'CALCULOS ACIMA' COM O TOTAL DOS TITULOS DO CLIENTE
                        totalJM = totalJM + vlDiasAtraso + vlMulta;

                        //MAIS UMA VERIFICAÇÃO PARA QUANTIDADE DE DIAS EM CARENCIA DO CLIENTE
                        if (date.after(dataCarenciaZeradoHora) || date.equals(dataCarenciaZeradoHora)) {

                            totalVlCarencia += vlAberto;
                            //FIM DA VERIFICAÇÃO
                        }
                    }

                } else {

                    //VAI VERIFICAR SE O TIPO DE DOCUMENTO É IGUAL A FATURAMENTO
                    if (tpDocTxt.equals("FATURAMENTO")) {

                        totalFaturamento += vlAberto;

                    } else {

                        //TÍTULO AINDA NÃO VENCIDO, SOMA NO TOTAL ABERTO DO CLIENTE
                        totalAbertoCli += vlAberto;
                    }

                    diasAtraso = "";

                    vlAtraso = "";
                }

                //DATA DE VENCIMENTO
                try {

                    //FORMATO DA DATA RECEBIDA DO BANCO
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                    //FORMATA A DATA COLOCANDO A FORMATAÇÃO PADRÃO BRASILEIRO 'DEFINIDOS DIRETAMENTE NA STRING'
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                    //FORMATA OBTENDO A DATA EM FORMATO STRING RECEBIDA DO BANCO
                    Date data = sdf1.parse(dataVenc);

                    //CONDICIONAL PARA VERIFICAR SE A VARIÁVEL ESTA NULA
                    if (data != null) {
                        //FORMATA A DATA E DEVOLVE A MESMA VARIÁVEL A DATA NOVO FORMATO 'BRASILEIRO'
                        dataVenc = sdf2.format(data);
                    }

                } catch (ParseException pe) {

                    // If parsing fails, dataVenc keeps the text read from the database.
                    pe.printStackTrace();
                }

                // This adds every row without interest or fine: overdue, open and FATURAMENTO.
                // verLimiteCredito uses it as the credit used.
                totalGeralSJMCli = totalGeralSJMCli + vlAberto;

                //JOGA OS DADOS ASSIM QUE FOREM ENCONTRADOS NA QUERY DA TABELA CLIENTEFORN_VENCTO
                Map<String, String> item = new HashMap<>(2);
                // After a successful reformat there is no '-' left, so the replace only changes a
                // date that failed to parse.
                item.put("campo1", dataVenc.replace("-", "/"));
                item.put("campo2", docTxt);
                item.put("campo3", FormatarDataValores.formatVlrCPonto(vlAberto));
                item.put("campo4", diasAtraso);
                item.put("campo5", vlAtraso);
                itensDuplVenc.add(item);

                cursor.moveToNext();
            }

            //LOGO QUE O TOTAL FOR CALCULADO VAI SOMAR O SUBTOTAL COM O JUROS 'CASO TENHA ATRASADOS'
            totalGeralCJMCli = totalVencCli + totalJM;

            // The grand total is overdue plus interest and fine, plus open bills, plus
            // FATURAMENTO.
            totalGeral = totalGeralCJMCli + totalAbertoCli + totalFaturamento;

            //STRING QUE VAI RECEBER O 'S' DIZENDO QUE EXECUTOU TUDO
            verVencimento = "S";
        }

        cursor.close();

        db.close();

        return verVencimento;
    }

    //MÉTODO PARA SETAR O CAMPO LIMITE TOTAL, UTILIZADO, RESTANTE E VENCIMENTO DO CRÉDITO
    public void verLimiteCredito() {

        //SETAR O UTILIZADO COM O VALOR DO TOTAL
        limiteUtil = totalGeralSJMCli;

        //SETAR O RESTANTE CALCULANDO O LIMITE MENOS O UTILIZADO
        limiteDisp = limiteCred - totalGeralSJMCli;

        // dtVencCr must be yyyy-MM-dd text here.
        Date dtVenc = new Date(dtVencCr.replace("-", "/"));

        //VERIFICA SE A DATA DE VENCIMENTO DO CRÉDITO É ANTERIOR A DATA ATUAL
        if (dtVenc.before(FormatarDataValores.zerarHora(new Date()))) {

            // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
            if (blqVdPend.equals("S")) {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("DATA VENCIMENTO CRÉDITO FOI ANTIGIDO")
                        .setCancelable(false).setNeutralButton("OK", (dialog, which) -> {

                            editCodCliPed.setText("");

                            editDescrClientePed.setText("");

                            editDescrClientePed.requestFocus();

                        }).create().show();

            } else {

                //DEFINE MENSAGEM PARA MANDAR MAIS TARDE AO USUÁRIO
                msgVencCred = "DATA VENCIMENTO CRÉDITO FOI ANTIGIDO! PEDIDO FICARÁ PENDENTE NO SERVIDOR.";

                pedPendente = "S";
            }
        }
    }

    /**
     * Fills the sale-form autocomplete. With a per-client setup, it offers only the payment types
     * linked to the client. Otherwise it offers the types whose description contains
     * txtDescFormVend.
     */
    public void autoCompleteTipoPagto() {

        db = BaseDAO.abreBanco();

        try {

            // RESGATANDO O CÓDIGO DO CLIENTE DO FORMULARIO
            String codClientePed = editCodCliPed.getText().toString();

            // OBJETO CURSOR PARA PEGAR AS DESCRIÇÕES DO AUTOCOMPLETE
            Cursor cCondPagto;

            // INSTANCIANDO LISTA DE ARRAY COM O NOME CONDPAGTO A QUAL IRA RECEBER AS DESCRIÇÕES
            List<String> condPagto = new ArrayList<>();

            // VERIFICA SE POSSUI CONFIGURAÇÃO DE TIPO DE PAGTO POR CLIENTE
            if (existeTblTP().equals("S")) {

                // INICIANDO O OBJETO CURSOR A FAZENDO UMA BUSCA DE TIPO DE PAGTO, POREM SOMENTE
                // VAI RETORNAR O TIPO DE PAGTO QUE ESTIVER DENTRO DE
                // CLIENTEFORN_TIPO_PAGTO_ITENS
                cCondPagto = db.rawQuery("select distinct tp.descricao from tipo_pagto tp, " +
                        "clienteforn_tipo_pagto_itens cliitens where cliitens.cod_cliente = ?" +
                        " and cliitens.sequencia = tp.sequencia", new String[] { codClientePed });

                while (cCondPagto.moveToNext()) {

                    // INSERINDO DENTRO DA LISTA DE NOME O RESULTADO DA PESQUISA DE CONSULTA
                    condPagto.add(cCondPagto.getString(0));
                }

                cCondPagto.close();

            } else {

                // BUSCA OS TIPOS DE PAGTO PELA DESCRIÇÃO
                cCondPagto = db.rawQuery("Select descricao from tipo_pagto where descricao like ? order by descricao",
                        new String[] { "%" + txtDescFormVend + "%" });

                while (cCondPagto.moveToNext()) {

                    // INSERINDO DENTRO DA LISTA DE NOME O RESULTADO DA PESQUISA DE CONSULTA
                    condPagto.add(cCondPagto.getString(0));
                }

                cCondPagto.close();
            }

            // INSTANCIANDO UM ARRAYADAPTER COM A TELA, COM O SIMPLE DO AUTOCOMPLETE E COM
            // O NOME DA LISTA PARA ATRIBUIR A VALORES.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.simple_dropdown, condPagto);

            // PEGANDO O EDITTEXT E SETANDO O ADAPTER
            editDescrFormVendPed.setAdapter(adapter);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();

        }
    }

    /**
     * Resolves the chosen description to its tipopagto code and sequencia. On failure it clears
     * both fields and shows a "not found" message.
     */
    public void recuperaCodTipoPagto() {

        db = BaseDAO.abreBanco();

        try {

            // RESGATANTO DESCRICAO DO TIPO DE PAGTO SELCIONADO
            String descrCondPagto = editDescrFormVendPed.getText().toString();

            // RESGATANDO O CODIGO DO CLIENTE SELECIONADO
            String codClientePed = editCodCliPed.getText().toString();

            // INICIANDO OBJETO CURSOR A FAZENDO UMA BUSCA UNICA DE CODIGO DE TIPO DE
            // PAGAMENTO
            Cursor cursorcodCondPagtoPed = db.rawQuery(
                    "select tipopagto, sequencia from "
                            + "tipo_pagto where descricao = ?", new String[] { descrCondPagto });

            // VERIFICA SE A CONSULTA POSSUI RESULTADO
            if (cursorcodCondPagtoPed.getCount() > 0) {

                // COLOCA O CURSOR PARA O PRIMEIRO RESULTADO
                cursorcodCondPagtoPed.moveToFirst();

                // PEGANDO COM O CURSOR O TIPO PAGTO SELECIONADO
                String strTipoPagtoPed = cursorcodCondPagtoPed.getString(cursorcodCondPagtoPed
                        .getColumnIndexOrThrow("tipopagto"));

                // PEGANDO COM O CURSOR A SEQUENCIA DO TIPO DE PAGTO
                seqTipoPagto = cursorcodCondPagtoPed.getString(cursorcodCondPagtoPed.getColumnIndexOrThrow("sequencia"));

                // VERIFICA SE EXISTE CONFIGURAÇÃO DE TIPO DE PAGTO POR CLIENTE
                if (existeTblTP().equals("S")) {

                    // With a per-client setup, the type must also be linked to this client, or the
                    // choice is rejected.
                    Cursor cursorClientePgto = db.rawQuery(
                            "select * from clienteforn_tipo_pagto_itens where cod_cliente = ? and sequencia = ?",
                            new String[] { codClientePed, String.valueOf(seqTipoPagto) });

                    if (cursorClientePgto.getCount() > 0) {

                        // COLOCANDO O CODIGO DO TIPO DE PAGTO SELECIONADO
                        editCodFormVendPed.setText(strTipoPagtoPed);

                    } else {

                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                                .setNeutralButton("OK", null)
                                .show();

                        editDescrFormVendPed.setText("");

                        editCodFormVendPed.setText("");
                    }

                    cursorClientePgto.close();

                } else {

                    // COLOCANDO O CODIGO DO TIPO DE PAGTO SELECIONADO
                    editCodFormVendPed.setText(strTipoPagtoPed);
                }

                cursorcodCondPagtoPed.close();

                // Returning here skips the "not found" message below. The finally block still
                // closes db.
                return;
            }

            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                    .setNeutralButton("OK", null)
                    .show();

            editDescrFormVendPed.setText("");

            editCodFormVendPed.setText("");

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

}
