/*
 * Shows three text fields, each paired with a clear icon that is visible while its field has text
 * and empties the field when tapped. onCreate looks up the views and wires each field-and-icon
 * pair through setCloseBu. No values are read or submitted here.
 */
package com.telberia.bao.baojia.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telberia.bao.baojia.R;

public class ProfessionalQualificationActivity extends BaseActivity {
    private EditText nameView;

    private EditText numberNameView;

    private EditText licenseNameView;

    private ImageView car_name_et_delect;

    private ImageView number_delect;

    private ImageView license_delect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_qualification);
        getTitleInform();
        nameView=(EditText) findViewById(R.id.name);
        car_name_et_delect=(ImageView) findViewById(R.id.car_name_et_delect);
        numberNameView=(EditText) findViewById(R.id.number_name);
        number_delect=(ImageView) findViewById(R.id.number_delect);
        licenseNameView=(EditText) findViewById(R.id.license_name);
        license_delect=(ImageView) findViewById(R.id.license_delect);
        setCloseBu(nameView,car_name_et_delect);
        setCloseBu(numberNameView,number_delect);
        setCloseBu(licenseNameView,license_delect);
    }

    /**
     * Tapping the icon clears the text and hides the icon. From then on, the text watcher keeps
     * the icon visible only while the field is non-empty.
     */
    private void setCloseBu(final EditText editText, final ImageView imageView){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
                imageView.setVisibility(View.GONE);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before every edit; the two callbacks below decide the final state.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion hides the icon
                // here. For example, deleting one character from "abc" gives count 0, then
                // afterTextChanged sees length 2 and shows the icon again.
                if(count==0){
                    imageView.setVisibility(View.GONE);
                }
                else{
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Has the last word, based on the full text length.
                if(s.toString().length()==0){
                    imageView.setVisibility(View.GONE);
                }
                else{
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
