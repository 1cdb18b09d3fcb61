/*
 * Binds a list of ItemConsultCliente records to the rows of a list view, using one inflated
 * row_consulta_cliente layout per client. getCount and getItem read directly from the list given
 * to the constructor, and getView fills each row's ten text views from the item at that position.
 * The name is coloured by status, and the tax number is punctuated according to its length. The
 * adapter keeps the caller's list reference rather than a copy, so changes to that list appear on
 * the next redraw.
 */
package br.com.lanvetra.UTIL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lanvetra.POJO.ItemConsultCliente;
import br.com.lanvetra.UI.R;

import java.util.List;

public class AdapterConsultCliente extends BaseAdapter {

    /**
     * Held by reference from the constructor; getCount and getView read it on every call, so
     * positions must stay within its current size.
     */
    protected List<ItemConsultCliente> listCliente;
    LayoutInflater inflater;
    Context context;

    public AdapterConsultCliente(Context context,List<ItemConsultCliente> listCliente) {
        this.listCliente = listCliente;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listCliente.size();
    }

    @Override
    public ItemConsultCliente getItem(int position) {
        return listCliente.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, and only a fresh inflation
        // creates one. The text views are looked up again below on every call, so the holder
        // serves as a per-row container rather than a lookup cache.
        if (view == null){
            view = inflater.inflate(R.layout.row_consulta_cliente,parent,false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtCodNome = (TextView) view.findViewById(R.id.textListCodNome);
        holder.txtFantasia = (TextView) view.findViewById(R.id.textListFantasia);
        holder.txtCnpjCpf = (TextView) view.findViewById(R.id.textListCnpjCpf);
        holder.txtDDD = (TextView) view.findViewById(R.id.textListDDD);
        holder.txtTelefone1 = (TextView) view.findViewById(R.id.textListTelefone1);
        holder.txtSituacao = (TextView) view.findViewById(R.id.textListSituacao);
        holder.txtMunicipio = (TextView) view.findViewById(R.id.textListMunicipio);
        holder.txtBairro = (TextView) view.findViewById(R.id.textListBairro);
        holder.txtEndereco = (TextView) view.findViewById(R.id.textListEndereco);
        holder.txtComplemento = (TextView) view.findViewById(R.id.textListComplemento);

        ItemConsultCliente itemConsultCliente = listCliente.get(position);
        String sit = itemConsultCliente.getTextListSituacao();
        // Only the status values "A" and "Ativo" give a black name; any other value, including an
        // empty one, turns it red. The status must be non-null, because equals is called on it.
        if(sit.equals("A") || sit.equals("Ativo")){
            holder.txtCodNome.setTextColor(context.getResources().getColor(R.color.preto));
        } else {
            holder.txtCodNome.setTextColor(context.getResources().getColor(R.color.vermelho));
        }

        int tamCpfCnpj = itemConsultCliente.getTextListCnpjCpf().length();
        holder.txtCodNome.setText(itemConsultCliente.getTextListCodNome());
        holder.txtFantasia.setText(context.getString(R.string.txtFantAdapter, itemConsultCliente.getTextListFantasia()));
        // Eleven characters are punctuated as a CPF, e.g. 12345678901 becomes 123.456.789-01, and
        // fourteen as a CNPJ, e.g. 12345678000195 becomes 12.345.678/0001-95. Any other length is
        // shown unchanged, as is a string the regex does not match because it is not all digits.
        if(tamCpfCnpj == 11){
            holder.txtCnpjCpf.setText(context.getString(R.string.txtCPFCNPJAdapter,itemConsultCliente.getTextListCnpjCpf().replaceAll("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4")));
        } else if (tamCpfCnpj == 14){
            holder.txtCnpjCpf.setText(context.getString(R.string.txtCPFCNPJAdapter,itemConsultCliente.getTextListCnpjCpf().replaceAll("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5")));
        } else {
            holder.txtCnpjCpf.setText(context.getString(R.string.txtCPFCNPJAdapter,itemConsultCliente.getTextListCnpjCpf()));
        }
        holder.txtDDD.setText(context.getString(R.string.txtTel,itemConsultCliente.getTextListDDD()));
        holder.txtTelefone1.setText(context.getString(R.string.txtEspaco,itemConsultCliente.getTextListTelefone1()));
        holder.txtSituacao.setText(context.getString(R.string.txtSituacao,itemConsultCliente.getTextListSituacao()));
        holder.txtMunicipio.setText(context.getString(R.string.txtMunicipio,itemConsultCliente.getTextListMunicipio()));
        holder.txtBairro.setText(context.getString(R.string.txtBairro,itemConsultCliente.getTextListBairro()));
        holder.txtEndereco.setText(context.getString(R.string.txtEndereco,itemConsultCliente.getTextListEndereco()));
        holder.txtComplemento.setText(context.getString(R.string.txtComplemento, itemConsultCliente.getTextListComplemento()));

        return view;
    }

    private static class ViewHolder {
        TextView txtCodNome,txtFantasia,txtCnpjCpf,txtDDD,txtTelefone1,
        txtSituacao,txtMunicipio,txtBairro,txtEndereco,txtComplemento;
    }

}
