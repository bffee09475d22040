/*
 * Builds the top-level category menu: one large, centered text view per name in the categories0
 * array, stacked in a vertical layout. Tapping an entry opens ListCategoriesActivity with that
 * name as idCategory0 and closes this screen. Back returns to MainActivity.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import customfonts.MyTextView;

public class ListCategories0Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories_0);
        final String[] catList = getResources().getStringArray(R.array.categories0);



        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.LinearListCategories0);
        final MyTextView[] tv = new MyTextView[catList.length];
        for( int i=0; i<catList.length;i++) {

            tv[i] = new MyTextView(this);
            // Each array entry is also the name of a string resource that holds its label. An
            // unknown name gives id 0, and getString then throws.
            int idString = getResources().getIdentifier(catList[i], "string", getPackageName());
            tv[i].setText(getString(idString));
            // The tag keeps the raw resource name so the click handler can pass it on without
            // looking the label up again.
            tv[i].setTag(catList[i]);

            tv[i].setId(i);
            tv[i].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            tv[i].setTextColor(Color.parseColor("#33B5E5"));
            tv[i].setTextSize(40);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(6, 7, 8, 25);
            tv[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent =  new Intent(ListCategories0Activity.this, ListCategoriesActivity.class);
                    intent.putExtra("idCategory0", v.getTag().toString());
                    startActivity(intent);
                    finish();
                }
            });

            mainLayout.addView(tv[i]);
            // getLayoutParams returns the parent's params only after addView, so the 10 px left
            // margin has to be set after the view is added.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv[i].getLayoutParams();
            params.setMargins(10, params.topMargin, params.rightMargin, params.bottomMargin);
            tv[i].setLayoutParams( params ) ;



        }
    }
    @Override
    public void onBackPressed() {
        Intent intent =  new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
