/*
 * Screen showing one agenda appointment's title in a padded TextView, under the header that
 * DeaActivity adds.
 */
package com.raltalix.digivents.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.raltalix.digivents.domain.models.Appuntamento;

// Shows the appointment given by the extra "IdAppuntamento".
public class AgendaActivity extends DeaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setPadding(16, 16, 16, 16);
        // A missing extra yields id 0; when no appointment is found, the title stays empty.
        Appuntamento app = getDigiventsContext().getApplicationData().findAppuntamentoInAgenda(getIntent().getLongExtra("IdAppuntamento", 0));
        if (app != null) title.setText(app.getTitolo());
        setContentView(title);
    }
}
