/*
 * Binds ItemConsultProd products to row_consulta_produto rows in a list view. Before filling each
 * row, getView uses BaseDAO to read the ativarefprd_par setting from the first row of
 * parametros_web_tab, and that setting decides whether a reference label is shown. Launched
 * products have their description shown in orange.
 */
package br.com.lanvetra.UTIL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.ItemConsultProd;
import br.com.lanvetra.UI.R;

import java.util.List;

public class AdapterConsultProd extends BaseAdapter {
    /**
     * Reassigned on each getView call and closed before the row is built, so no connection stays
     * open between calls.
     */
    SQLiteDatabase db;
    protected List<ItemConsultProd> listProd;
    LayoutInflater inflater;
    Context context;

    public AdapterConsultProd(Context context,List<ItemConsultProd> listProd) {
        this.listProd = listProd;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listProd.size();
    }

    @Override
    public ItemConsultProd getItem(int position) {
        return listProd.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The setting is read again for every row drawn, opening and closing the database each
        // time, so a change in parametros_web_tab shows on the next redraw. The table needs at
        // least one row, because the cursor is read right after moveToFirst.
        db = BaseDAO.abreBanco();
        Cursor cursor = db.rawQuery("select * from parametros_web_tab",null);
        cursor.moveToFirst();
        String ativaRef = cursor.getString(cursor.getColumnIndexOrThrow("ativarefprd_par"));
        cursor.close();
        db.close();
        ViewHolder holder;
        if (view == null){
            view = inflater.inflate(R.layout.row_consulta_produto,parent,false);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtDescricao = (TextView) view.findViewById(R.id.textListDescrProd);
        holder.txtCodigo = (TextView) view.findViewById(R.id.textListCodProd);
        holder.txtUnidade = (TextView) view.findViewById(R.id.textListUndProd);
        holder.txtPreco = (TextView) view.findViewById(R.id.textListTabPreco);
        holder.txtCodRef = (TextView) view.findViewById(R.id.textListReferencia);

        ItemConsultProd itemConsultProd = listProd.get(position);
        String codRef = itemConsultProd.getTextCodRef();
        String ref = "";

        String prod = itemConsultProd.getTextProdLancado();

        // Only exactly "S" marks the product as launched and turns it orange; the value must be
        // non-null.
        if(prod.equals("S")){
            holder.txtDescricao.setTextColor(context.getResources().getColor(R.color.laranja));
        } else {
            holder.txtDescricao.setTextColor(context.getResources().getColor(R.color.preto));
        }

        // Any setting other than "N" turns the reference on: a code gives "  Ref: " followed by
        // the code, and a null or empty code gives the bare label. With "N" the view is set to an
        // empty string, which also clears text left on a recycled row.
        if(!ativaRef.equals("N")){
            if(codRef != null && !codRef.equals("")) {
                ref = "  Ref: "+codRef;
            } else {
                ref = "  Ref: ";
            }
        }

        holder.txtDescricao.setText(itemConsultProd.getTextDescrProdList());
        holder.txtCodigo.setText(context.getString(R.string.txtCodProdAdapter,itemConsultProd.getTextCodProdList()));
        holder.txtUnidade.setText(context.getString(R.string.txtUndAdapter,itemConsultProd.getTextUndProdList()));
        holder.txtPreco.setText(context.getString(R.string.txtAVistaAdapter,itemConsultProd.getTextPrecoProdList()));
        holder.txtCodRef.setText(ref);

        return view;
    }

    private static class ViewHolder {
        TextView txtDescricao, txtCodigo,txtUnidade,txtPreco,txtCodRef;
    }

}
