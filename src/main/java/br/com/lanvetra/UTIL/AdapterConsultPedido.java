/*
 * Binds ItemConsultPed orders to row_consulta_orc_simples rows in a list view. getView punctuates
 * each order's tax number by length, chooses the client-name colour from the sale type first and
 * then from the order status, and fills nine text views through string resources. The sale-type
 * view's original colours are captured once when the row is inflated and kept in the ViewHolder,
 * so recycled rows can restore them.
 */
package br.com.lanvetra.UTIL;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lanvetra.POJO.ItemConsultPed;
import br.com.lanvetra.UI.R;

import java.util.List;

public class AdapterConsultPedido extends BaseAdapter {

    protected List<ItemConsultPed> listPed;
    LayoutInflater inflater;
    Context context;

    public AdapterConsultPedido(Context context,List<ItemConsultPed> listPed) {
        this.listPed = listPed;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listPed.size();
    }

    @Override
    public ItemConsultPed getItem(int position) {
        return listPed.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null){
            view = inflater.inflate(R.layout.row_consulta_orc_simples,parent,false);
            holder = new ViewHolder();
            // Read before any colour is applied, so it holds the layout's default colours; a row
            // reused after a purple BONIFICAÇÃO order is reset to these in the non-bonus branch
            // below.
            holder.corTipVendPadrao = ((TextView) view.findViewById(R.id.textListTipoVenda)).getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtDescCli = (TextView) view.findViewById(R.id.textListCliConsPed);
        holder.txtCnpjCpfCli= (TextView) view.findViewById(R.id.textListCnpjCpfConsPed);
        holder.txtPedEnv = (TextView) view.findViewById(R.id.textListEnvOrNEnv);
        holder.txtCodPed = (TextView) view.findViewById(R.id.textListCodPedConsPed);
        holder.txtDataPed = (TextView) view.findViewById(R.id.textListDtConsPed);
        holder.txtTotalPed = (TextView) view.findViewById(R.id.textListVlrTotalConsPed);
        holder.txtSitPed = (TextView) view.findViewById(R.id.textListSitPed);
        holder.txtVendPed = (TextView) view.findViewById(R.id.textListVendConsPed);
        holder.txtTipVend = (TextView) view.findViewById(R.id.textListTipoVenda);

        ItemConsultPed itemPed = listPed.get(position);
        String cpfCNPJ = itemPed.getTextCnpjCpfPedList();
        int tamCpfCnpj = cpfCNPJ.length();

        // With 11 characters the CPF layout is used, e.g. 12345678901 becomes 123.456.789-01; with
        // 14 the CNPJ layout is used, e.g. 12345678000195 becomes 12.345.678/0001-95. Other
        // lengths pass through unformatted.
        if(tamCpfCnpj == 11){
            cpfCNPJ  = cpfCNPJ.replaceAll("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
        } else if (tamCpfCnpj == 14){
            cpfCNPJ  = cpfCNPJ.replaceAll("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
        }

        String sit = itemPed.getTextSitPedList();
        // Bonus sales override the status colour: both the name and the sale type turn purple
        // whatever the status. The sale type must be non-null, since equals is called on it.
        if(itemPed.getTextTipVendaList().equals("BONIFICAÇÃO")){
            holder.txtDescCli.setTextColor(context.getResources().getColor(R.color.roxo));
            holder.txtTipVend.setTextColor(context.getResources().getColor(R.color.roxo));
        } else {
            // Every other sale must restore the sale-type colour explicitly, because a recycled
            // row may still be purple from an earlier bonus order.
            holder.txtTipVend.setTextColor(holder.corTipVendPadrao);
            // Status chooses the name colour by exact match: Pendente gives dark red, Convertido
            // navy, Cancelado red, and anything else black. A null status would throw, because
            // switching on a String calls its hashCode.
            switch (sit) {
                case "Pendente":
                    holder.txtDescCli.setTextColor(context.getResources().getColor(R.color.vermelhoEscuro));
                    break;
                case "Convertido":
                    holder.txtDescCli.setTextColor(context.getResources().getColor(R.color.azulNavy));
                    break;
                case "Cancelado":
                    holder.txtDescCli.setTextColor(context.getResources().getColor(R.color.vermelho));
                    break;
                default:
                    holder.txtDescCli.setTextColor(context.getResources().getColor(R.color.preto));
                    break;
            }
        }
        holder.txtDescCli.setText(itemPed.getTextDescrCliPedList());
        holder.txtCnpjCpfCli.setText(context.getString(R.string.txtCPFCNPJAdapter,cpfCNPJ));
        holder.txtPedEnv.setText(itemPed.getTextPedEnvList());
        holder.txtCodPed.setText(context.getString(R.string.txtCodAdapter,itemPed.getTextCodPedList()));
        holder.txtDataPed.setText(context.getString(R.string.txtDataAdapter,itemPed.getTextDataPedList()));
        holder.txtTotalPed.setText(context.getString(R.string.txtTotalAdapter,itemPed.getTextTotPedList()));
        holder.txtSitPed.setText(context.getString(R.string.txtSitAdapter,itemPed.getTextSitPedList()));
        holder.txtVendPed.setText(context.getString(R.string.txtVendAdapter,itemPed.getTextVendPedList()));
        holder.txtTipVend.setText(itemPed.getTextTipVendaList());
        return view;
    }

    private static class ViewHolder {
        TextView txtDescCli,txtCnpjCpfCli,txtPedEnv,txtCodPed,txtDataPed,
                txtTotalPed,txtSitPed,txtVendPed,txtTipVend;
        ColorStateList corTipVendPadrao;
    }

}
