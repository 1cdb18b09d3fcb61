/*
 * Lets the logged-in seller pick a date range and look up visit records for a seller in the remote
 * localidade table. A supervisor can do this for any seller. The seller code always comes from the
 * local SQLite vendedores table: onCreate reads the logged-in seller's name and supervisor flag,
 * and codVendedor() maps whatever name is in the text box back to a code before each search or map
 * call. With tipoCA "I" both date buttons are active and each visit is listed with its start and
 * end time, and tapping one opens MapaAtendimento for that visit. With any other tipoCA only the
 * first date button is wired, and a search with results sends the whole range to MapaAtendimento.
 * Both buttons share one DatePickerDialog, and the field btn records which button it writes to.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaAtendimento extends Activity implements View.OnClickListener {
	TextView horaIni;
	ListView listAtend;
	List<Map<String, String>> itensList, itensDialog;
	SimpleAdapter adapter, adapterList;
	AutoCompleteTextView editDescVend;
	/**
	 * horaIniFormat and codVend are filled by the list item click just before chamaTelaMapa reads
	 * them; supervisor holds the verlocal_todas column, where "S" unlocks choosing another seller.
	 */
	String txtEdit, recCodVend, recCnpjEmp, codVend, horaIniFormat, tipoCA,
			supervisor;
	/**
	 * Extra keys shared with MapaAtendimento: the list click sends the hour and seller, while a
	 * non-"I" search sends both dates and the seller.
	 */
	String EXTRA_DATA_INI = "dataIni";
	String EXTRA_DATA_FIN = "dataFin";
	String EXTRA_HORA_INI = "horaIni";
	String EXTRA_COD_VEND = "codVend";
	SQLiteDatabase db;
	private Button btnData1, btnData2;
	DatePickerDialog picker;
	/**
	 * Which date button opened the picker, 1 for btnData1 and 2 otherwise; set in onClick before
	 * the dialog is shown.
	 */
	int btn;
	TextView textConsult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consulta_atendimento);

		recCodVend = getIntent().getStringExtra("codVendA");
		recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
		// tipoCA is dereferenced below without a null check, so callers must always supply it.
		tipoCA = getIntent().getStringExtra("tipoCA");

		itensDialog = new ArrayList<Map<String, String>>();
		itensList = new ArrayList<Map<String, String>>();
		listAtend = findViewById(R.id.listConsultaAtend);
		btnData1 = findViewById(R.id.btnData1);
		btnData1.setText(FormatarDataValores.getDateBrBarra());
		btnData2 = findViewById(R.id.btnData2);
		btnData2.setText(FormatarDataValores.getDateBrBarra());
		textConsult = findViewById(R.id.textConsultaAtend);
		if (tipoCA.equals("I")) {
			btnData1.setOnClickListener(this);
			btnData2.setOnClickListener(this);
			textConsult.setText(R.string.textConsult);
		} else {
			btnData1.setOnClickListener(this);
			textConsult.setText(R.string.textConsulta);
		}

		editDescVend = findViewById(R.id.editVendAtend);
		// The logged-in seller code must exist locally, because the result of moveToFirst is not
		// checked before getString is called.
		db = BaseDAO.abreBanco();
		String query = "select * from vendedores where cod_vendedor = ?";
		Cursor cursor = db.rawQuery(query, new String[]{recCodVend});
		cursor.moveToFirst();
		String nomeVend = cursor.getString(cursor
				.getColumnIndexOrThrow("nome_ven"));
		supervisor = cursor.getString(cursor
				.getColumnIndexOrThrow("verlocal_todas"));
		cursor.close();
		db.close();
		// somente supervisor pode escolher outro vendedor
		if (!supervisor.equals("S")) {
			// A non-supervisor gets their own name filled in and the box locked, so their searches
			// run for themselves.
			editDescVend.setText(nomeVend);
			editDescVend.setFocusable(false);
			editDescVend.setClickable(false);
			editDescVend.setLongClickable(false);
		}

		// Each non-empty edit reloads every seller name from SQLite into the dropdown adapter;
		// matching against the typed text is left to AutoCompleteTextView.
		editDescVend.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				txtEdit = editDescVend.getText().toString();
				if (!txtEdit.equals("")) {
					autoCompleteVendedor();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Rows show "Início Atendimento: <time>". The label's ": " is the last colon-space,
		// because the formatted time has no space after its colons, so the substring after it,
		// trimmed, is the time alone. The seller code is taken from the name box, not from the
		// row.
		listAtend.setOnItemClickListener((parent, view, position, id) -> {
			horaIni = (TextView) view
					.findViewById(R.id.textListHoraIniAtend);
			String txtHora = horaIni.getText().toString();
			horaIniFormat = txtHora
					.substring(txtHora.lastIndexOf(": ") + 1).trim();
			codVend = codVendedor();
			chamaTelaMapa();
		});
		calendar();
	}

	/**
	 * Opens the map for a single visit, identified by its start time and seller; it is called from
	 * the list click.
	 */
	public void chamaTelaMapa() {
		try {
			Intent intent = new Intent(this, MapaAtendimento.class);
			intent.putExtra(EXTRA_HORA_INI, horaIniFormat);
			intent.putExtra(EXTRA_COD_VEND, codVend);
			intent.putExtra("cnpjEmp", recCnpjEmp);
			intent.putExtra("tipoCA", tipoCA);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only supervisors may reopen the seller choice: the box is cleared and the picker dialog
	 * lists every seller.
	 */
	public void imgBtnConsultaVend_click(View v) {
		if (supervisor.equals("S")) {
			editDescVend.setText("");
			editDescVend.requestFocus();
			consultaVendedor();
		}
	}

	public void autoCompleteVendedor() {
		db = BaseDAO.abreBanco();
		try {
			ArrayList<String> autoCompleteVend = new ArrayList<>();

			Cursor cursor = db.rawQuery(
					"select nome_ven from vendedores order by nome_ven", null);
			while (cursor.moveToNext()) {
				String autoCompleteVendedor = cursor.getString(0);
				autoCompleteVend.add(autoCompleteVendedor);
			}
			cursor.close();
			ArrayAdapter<String> adapterAutoCompleteVend = new ArrayAdapter<>(
					this, R.layout.simple_dropdown, autoCompleteVend);
			editDescVend.setAdapter(adapterAutoCompleteVend);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed in finally, so a failed query still releases it.
			db.close();
		}
	}

	public void consultaVendedor() {
		// Cleared first so that reopening the dialog does not append a second copy of every
		// seller.
		itensDialog.clear();
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.consulta_dialog);
		dialog.setTitle("Consulta Vendedor!");

		Button btnSairDialog = dialog.findViewById(R.id.btnSairDialog);
		ListView listDialog = dialog.findViewById(R.id.listDialog);

		db = BaseDAO.abreBanco();
		Cursor cursor = db.rawQuery("select * from vendedores", null);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				String codVendedor = cursor.getString(cursor
						.getColumnIndexOrThrow("cod_vendedor"));
				String nomeVendedor = cursor.getString(cursor
						.getColumnIndexOrThrow("nome_ven"));

				Map<String, String> item = new HashMap<>(2);
				// Rows are built as "code | name" so that the click handler below can recover the
				// name.
				item.put("campo1", codVendedor + " | " + nomeVendedor);

				itensDialog.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		adapter = new SimpleAdapter(this, itensDialog,
				R.layout.row_consulta_dialog, new String[]{"campo1"},
				new int[]{R.id.txtListDialog});
		listDialog.setAdapter(adapter);
		db.close();
		listDialog.setOnItemClickListener((parent, view, position, id) -> {
			TextView vendedor = view.findViewById(R.id.txtListDialog);
			String strVend = vendedor.getText().toString();
			// Keeps only the text after "| ". For example, "12 | ANA" yields "ANA", which
			// codVendedor later maps back to the code. Setting the text also fires the
			// TextWatcher.
			strVend = strVend.substring(strVend.indexOf("| ") + 2,
					strVend.length());
			editDescVend.setText(strVend);
			editDescVend.setSelection(editDescVend.getText().length());
			dialog.dismiss();
		});

		btnSairDialog.setOnClickListener(v -> dialog.dismiss());

		dialog.show();
	}

	public void btnPesquisarAtend_click(View v) throws ParseException {
		itensList.clear();
		listAtend.setAdapter(null);
		// An empty code means the typed name matched no seller, which the final else handles.
		String codVendedor = codVendedor();
		if (!codVendedor.equals("")) {
			String dataIni = btnData1.getText().toString();
			String dataFin = btnData2.getText().toString();
			String dataBD = dataIni;
			String data2 = dataFin;
			// Button text is dd/MM/yyyy. It is reparsed and reformatted with
			// FormatarDataValores.getData() into the form sent to the server's between clause. A
			// date that cannot be parsed throws ParseException out of this method.
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat fmt2 = FormatarDataValores.getData();
			Date date = fmt.parse(dataIni);
			Date date2 = fmt.parse(dataFin);

			if ((date != null) && (date2 != null)) {
				dataBD = fmt2.format(date);
				data2 = fmt2.format(date2);
			}
			Connection con = null;
			// The connection is attempted twice; if both attempts give null, the search ends with
			// no message.
			try {
				con = ConsultaSQLServer.CONN("tsiestsaldo", "<DB_PASSWORD>",
						"RepEstoqueSaldo", ConsultaSQLServer.getConexao());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// segunda tentativa de conexão
			if (con == null) {
				con = ConsultaSQLServer.CONN("tsiestsaldo", "<DB_PASSWORD>",
						"RepEstoqueSaldo", ConsultaSQLServer.getConexao());
			}
			if (con != null) {
				try {
					// Filters by company, seller and data_inicio between the two formatted dates,
					// which are bound as strings.
					String query = "select * from localidade where cnpj_emp = ?"
							+ " and tipo_prog = 'PREMIUMESTWEB'"
							+ " and cod_vendedor = ?"
							+ " and data_inicio between ? and ?";
					PreparedStatement st = con.prepareStatement(query);
					st.setString(1, recCnpjEmp);
					st.setString(2, codVendedor);
					st.setString(3, dataBD);
					st.setString(4, data2);
					ResultSet rs = st.executeQuery();

					// This rs.next() both tests for any result and moves to the first row, so the
					// do-while handles that row before advancing.
					if (rs.next()) {
						if (tipoCA.equals("I")) {
							do {
								String horaIni = rs.getString("hora_inicio");
								String horaFin = rs.getString("hora_final");
								String nomeCli = rs.getString("razao_cli");

								// hora_inicio and hora_final arrive as yyyy-MM-dd HH:mm:ss text
								// and are shown in the FormatarDataValores.getDataTime() format.
								SimpleDateFormat fmt3 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								SimpleDateFormat fmt4 = FormatarDataValores.getDataTime();
								Date data3 = fmt3.parse(horaIni);
								Date data4 = fmt3.parse(horaFin);

								if ((data3 != null) && (data4 != null)) {
									horaIni = fmt4.format(data3);
									horaFin = fmt4.format(data4);
								} else {
									horaIni = "";
									horaFin = "";
								}
								Map<String, String> item = new HashMap<>(2);
								item.put("campo1", nomeCli);
								item.put("campo2", "Início Atendimento: "
										+ horaIni);
								item.put("campo3", "Final Atendimento: "
										+ horaFin);

								itensList.add(item);
								// The adapter is rebuilt and reattached after each row, so the
								// last one shown covers all of itensList.
								adapterList = new SimpleAdapter(this, itensList,
										R.layout.row_consulta_atendimento,
										new String[]{"campo1", "campo2",
												"campo3"}, new int[]{
										R.id.textListNomeCli,
										R.id.textListHoraIniAtend,
										R.id.textListHoraFinAtend});
								listAtend.setAdapter(adapterList);

							} while (rs.next());
						} else {

							// In this mode the rows are not read; having at least one row only
							// allows the map screen to open with the range, seller and company.
							Intent intent = new Intent(this,
									MapaAtendimento.class);
							intent.putExtra(EXTRA_DATA_INI, dataBD);
							intent.putExtra(EXTRA_DATA_FIN, data2);
							intent.putExtra(EXTRA_COD_VEND, codVendedor);
							intent.putExtra("cnpjEmp", recCnpjEmp);
							intent.putExtra("tipoCA", tipoCA);
							startActivity(intent);
						}
					} else {
						AlertDialog.Builder alerta = new AlertDialog.Builder(
								this);
						alerta.setTitle("Atenção!");
						alerta.setMessage("Nenhum Registro Encontrado para o Período Informado!");
						alerta.setCancelable(false);
						alerta.setNeutralButton("OK", null);
						alerta.show();
					}
					rs.close();
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					try {
						// Runs on both the success and the SQLException path, so the connection is
						// closed whenever one was obtained.
						con.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}
		} else {
			// Reached when the name box holds text that is not an exact seller name; the box is
			// reset so the user can choose again.
			new AlertDialog.Builder(this)
					.setMessage("Vendedor não Localizado!")
					.setCancelable(false).setNeutralButton("OK", null).show();
			editDescVend.setText("");
			editDescVend.requestFocus();

		}
	}

	/**
	 * Matches the exact name in the box. With duplicate names the first row's code is used, and no
	 * match returns "". It reassigns the shared db field and closes it.
	 */
	public String codVendedor() {
		String campoPesquisado = editDescVend.getText().toString();

		db = BaseDAO.abreBanco();
		Cursor cursor = db.rawQuery(
				"select * from vendedores where nome_ven = ?",
				new String[]{campoPesquisado});
		String codVend = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			codVend = cursor.getString(cursor
					.getColumnIndexOrThrow("cod_vendedor"));
		}
		cursor.close();
		db.close();
		return codVend;
	}

	/**
	 * Builds one picker opened at today's date. Its listener writes to whichever button btn names,
	 * passing the picker's month unchanged to formatDatePicker.
	 */
	private void calendar() {
		DatePickerDialog.OnDateSetListener listenerDate = (view, year,
				monthOfYear, dayOfMonth) -> {
			if (btn == 1) {
				btnData1.setText(FormatarDataValores.formatDatePicker(year,
						monthOfYear, dayOfMonth));

			} else {
				btnData2.setText(FormatarDataValores.formatDatePicker(year,
						monthOfYear, dayOfMonth));

			}
		};

		Calendar calendar = Calendar.getInstance();
		int ano = calendar.get(Calendar.YEAR);
		int mes = calendar.get(Calendar.MONTH);
		int dia = calendar.get(Calendar.DAY_OF_MONTH);

		picker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				listenerDate, ano, mes, dia);
	}

	@Override
	public void onClick(View v) {

		// Any view other than btnData1 counts as the second button; only the date buttons are
		// registered with this listener.
		if (v == btnData1) {
			btn = 1;
		} else {
			btn = 2;

		}
		picker.show();

	}

	public void imgBtnSairConsAtend_click(View v) {
		super.onBackPressed();
	}
}
