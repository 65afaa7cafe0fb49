/*
 * Third step of the report: breed, colour, number of animals, species from a spinner, and the date
 * and time of the event, picked through dialogs. The fields are refilled from the Global
 * application object when the screen is created. The next button checks the fields and the Global
 * flags fechaint and horaint, which the pickers set to 1. It then saves everything to Global and
 * opens Demanda_Parte4 after a 500 ms progress dialog. The back button saves the same values
 * except species, without any checks, and opens Demanda_Parte2.
 */
package com.zennera.colitasfelicesapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class Demanda_Parte3 extends AppCompatActivity implements View.OnClickListener {



    private EditText TxtAnimalRaza,TxtColorAnimal,TxtCantidadAnimal;
    private Spinner tipoanimal;
    Button btnFecha,btnHora;
    TextView txtFecha,txtHora;
    /**
     * The current date and time, read just before a picker opens and used as that picker's
     * starting value.
     */
    int dia,mes,anio,hora,minuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demanda__parte3);


        //variable globlal
        final Global g=(Global) getApplication();


        Button before = findViewById(R.id.anteriorT);
        Button next = findViewById(R.id.siguienteT);
        TxtAnimalRaza= findViewById(R.id.TxtRaza);
        TxtColorAnimal= findViewById(R.id.TxtColorA);
        TxtCantidadAnimal= findViewById(R.id.TxtCantidad);
        tipoanimal= findViewById(R.id.spinner_especie);
        btnFecha = findViewById(R.id.btnFecha);
        btnHora = findViewById(R.id.btnHora);
        txtFecha = findViewById(R.id.TxtFecha);
        txtHora = findViewById(R.id.TxtHora);

        btnFecha.setOnClickListener(this);
        btnHora.setOnClickListener(this);

/////for para que se quede igual en demanda_parte3
        txtFecha.setText(g.getFecha());
        txtHora.setText(g.getHora());
        TxtAnimalRaza.setText(g.getRaza());
        TxtColorAnimal.setText(g.getColor());
        TxtCantidadAnimal.setText(g.getCantidad());


//////////////////siguiente de parte tres
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Breed needs at least 4 characters counted untrimmed, while colour and count only
                // need to be non-blank. Date and time are judged by the Global flags rather than
                // by the text, so a date restored from Global passes only if its flag was already
                // set.
                if(TxtAnimalRaza.getText().toString() != null && !TxtAnimalRaza.getText().toString().trim().equals("")
                        &&TxtAnimalRaza.getText().toString().length() > 3 && TxtColorAnimal.getText().toString() != null
                        && !TxtColorAnimal.getText().toString().trim().equals("")
                        &&TxtCantidadAnimal.getText().toString() != null
                        && !TxtCantidadAnimal.getText().toString().trim().equals("")
                        && g.getFechaint() == 1 && g.getHoraint() == 1
                ){

////call  dl otro for
                    final Intent i =new Intent(view.getContext(),Demanda_Parte4.class);

                    g.setRaza(TxtAnimalRaza.getText().toString());
                    g.setColor(TxtColorAnimal.getText().toString());
                    g.setCantidad(TxtCantidadAnimal.getText().toString());
                    // Species is saved only here; the back button leaves the species in Global
                    // unchanged.
                    g.setEspecie(tipoanimal.getSelectedItem().toString());
                    g.setFecha(txtFecha.getText().toString());
                    g.setHora(txtHora.getText().toString());




                    final ProgressDialog progres=new ProgressDialog(Demanda_Parte3.this);
                    progres.setTitle("Colitas Felices");
                    progres.setMessage("Cargando Datos......");
                    progres.setCancelable(false);
                    progres.show();



                    new Handler().postDelayed(new Runnable(){
                        public void run(){
                            progres.dismiss();
                            startActivityForResult(i,0);
                        }

                    }, 500);






                }else {
                    Toast.makeText(Demanda_Parte3.this,"Llene todos los campos requeridos",Toast.LENGTH_SHORT).show();

                }
            }
        });
//////////////// anterior de la parte 3 request
        before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog progres=new ProgressDialog(Demanda_Parte3.this);
                progres.setTitle("Colitas Felices");
                progres.setMessage("Cargando Datos......");
                progres.setCancelable(false);
                progres.show();
                final Intent intent = new Intent(view.getContext(),Demanda_Parte2.class);
                // Values are saved without validation, so partial input survives a trip back and
                // forth between steps.
                g.setRaza(TxtAnimalRaza.getText().toString());
                g.setColor(TxtColorAnimal.getText().toString());
                g.setCantidad(TxtCantidadAnimal.getText().toString());
                g.setFecha(txtFecha.getText().toString());
                g.setHora(txtHora.getText().toString());

                new Handler().postDelayed(new Runnable(){
                    public void run(){
                        progres.dismiss();
                        startActivityForResult(intent,0);
                    }

                }, 500);
            }
        });
    }

    @Override
    public void onClick(View view) {
        final Global g=(Global) getApplication();
        // One handler serves both picker buttons and tells them apart by comparing the view with
        // each of the two fields.
        if(view == btnFecha){
            final Calendar c= Calendar.getInstance();
            dia=c.get(Calendar.DAY_OF_MONTH);
            mes=c.get(Calendar.MONTH);
            anio=c.get(Calendar.YEAR);


            DatePickerDialog datePickerDialog= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Picker months are 0-based like Calendar, hence the +1: month 2 and day 5
                    // give "year/3/5". Month and day are not zero-padded.
                    txtFecha.setText( year + "/"+(month + 1)+"/"+dayOfMonth);

                    // fechaint is set only when a date is chosen, so cancelling the dialog leaves
                    // the flag as it was and the next button stays blocked if no date was picked
                    // before.
                    g.setFechaint(1);
                }
            },anio,mes,dia);
            datePickerDialog.show();
        }
        if(view == btnHora){
            final Calendar c= Calendar.getInstance();
            hora=c.get(Calendar.HOUR_OF_DAY);
            minuto=c.get(Calendar.MINUTE);


            // The dialog uses a 12-hour view (the last argument is false), but the text shows the
            // 0–23 hour and unpadded minutes: 14:07 becomes "14:7".
            TimePickerDialog timePickerDialog= new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                    txtHora.setText( hourOfDay +":"+min);
                    g.setHoraint(1);
                }
            },hora,minuto,false);
            timePickerDialog.show();

        }
    }

}
