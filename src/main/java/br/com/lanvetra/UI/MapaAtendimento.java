/*
 * Lists a seller's recorded visit positions from a remote SQL Server. onCreate connects through
 * ConsultaSQLServer, retrying once, and only with a connection calls carregaAtendimentos. That
 * method reads the caller's extras (cnpjEmp, codVend and either horaIni or dataIni and dataFin),
 * queries localidade, fills two lists in step and binds the labels to the list view. A row's index
 * in the list is also the index of its lat,lon text in posicoes, which the click listener relies
 * on. Location permission is requested, but loading goes on without waiting for the answer.
 */
package br.com.lanvetra.UI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.lanvetra.UTIL.ConsultaSQLServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A seller's visits from the server's localidade table: one visit (horaIni) or a period (dataIni,
 * dataFin). Each position of a visit (start, order, end) is a row; a tap hands it to the map app.
 */
public class MapaAtendimento extends Activity {

	ListView listMapa;
	/**
	 * Holds "lat,lon" text at the same index as the matching label in itens.
	 */
	List<String> posicoes = new ArrayList<>();
	List<String> itens = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_atendimento);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			PermissionRequester.requestPermissions(MapaAtendimento.this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
		}

		listMapa = findViewById(R.id.listMapaAtend);
		// A geo URI of 0,0 with a query such as "-23.5613,-46.6565" asks a map app to show that
		// point.
		listMapa.setOnItemClickListener((parent, view, position, id) -> startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + posicoes.get(position)))));

		Connection con = ConsultaSQLServer.CONN("tsiestsaldo", "<DB_PASSWORD>",
				"RepEstoqueSaldo", ConsultaSQLServer.getConexao());
		// segunda tentativa de conexão
		if (con == null) {
			con = ConsultaSQLServer.CONN("tsiestsaldo", "<DB_PASSWORD>",
					"RepEstoqueSaldo", ConsultaSQLServer.getConexao());
		}
		// When both attempts fail, OK closes the screen and nothing is loaded.
		if (con == null) {
			new AlertDialog.Builder(this).setTitle("Sem conexão!")
					.setMessage("Verifique a conexão com a internet!").setCancelable(false)
					.setNeutralButton("OK", (dialog, which) -> finish()).show();
		} else {
			carregaAtendimentos(con);
		}
	}

	public void carregaAtendimentos(Connection con) {
		String horaIni = getIntent().getStringExtra("horaIni");
		// The filter depends on whether horaIni was passed. With it, a single visit matched by
		// start time and three placeholders. Without it, a start-date range and four placeholders.
		String query = "select * from localidade where cnpj_emp = ?"
				+ " and tipo_prog = 'PREMIUMESTWEB'"
				+ " and cod_vendedor = ?"
				+ (horaIni != null ? " and hora_inicio = ?" : " and data_inicio between ? and ?");
		try {
			PreparedStatement st = con.prepareStatement(query);
			st.setString(1, getIntent().getStringExtra("cnpjEmp"));
			st.setString(2, getIntent().getStringExtra("codVend"));
			// The placeholder numbers must match the query text built above, so this branch tests
			// the same horaIni.
			if (horaIni != null) {
				st.setString(3, horaIni);
			} else {
				st.setString(3, getIntent().getStringExtra("dataIni"));
				st.setString(4, getIntent().getStringExtra("dataFin"));
			}
			ResultSet rs = st.executeQuery();
			// Each entry holds a label and the latitude and longitude columns for one stage of a
			// visit.
			String[][] pontos = {{"Início", "lat_inicio", "long_inicio"},
					{"Pedido", "lat_pedido", "long_pedido"}, {"Final", "lat_final", "long_final"}};
			while (rs.next()) {
				for (String[] ponto : pontos) {
					double lat = rs.getDouble(ponto[1]);
					double lon = rs.getDouble(ponto[2]);
					// getDouble returns 0 for SQL NULL, so a stage with both values 0 counts as
					// unrecorded and is skipped. A visit with no order position gives two rows,
					// not three.
					if (lat != 0 || lon != 0) {
						posicoes.add(lat + "," + lon);
						itens.add(rs.getString("razao_cli") + " - " + ponto[0] + ": " + lat + ", " + lon);
					}
				}
			}
			rs.close();
			st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// This runs after the finally block, so the adapter is set even when the query failed,
		// possibly with an empty list.
		listMapa.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itens));
	}

	public void imgBtnSairMapaAtend_click(View v) {
		finish();
	}
}
