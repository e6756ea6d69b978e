/*
 * Settings screen with buttons that request camera, storage and location permissions, open the
 * turnstile menu and open the log list. Each request method first checks the current grant: if it
 * is missing it asks, and if it is granted it only shows a toast. Runtime prompts report back
 * through onRequestPermissionsResult, which looks only at the first permission in the result. On
 * Android 11 and later, storage goes through a settings screen started for a result instead of a
 * runtime prompt.
 */
package com.seltatia.iprisma.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltatia.iprisma.LibApp;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.LibGeral;

public class ActivityConfiguracoes extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_configuracoes);

        ImageButton btnCatraca = findViewById(R.id.btn_catraca);
        ImageButton btnVoltar = findViewById(R.id.btn_voltar);
        Button btnCamera = findViewById(R.id.btn_perm_camera);
        Button btnStorage = findViewById(R.id.btn_perm_storage);
        Button btnLocation = findViewById(R.id.btn_perm_location);
        Button btnLogs = findViewById(R.id.btn_ver_logs);

        btnCatraca.setOnClickListener((view) -> LibApp.AbrirMenuCatraca(getApplicationContext(), this));
        btnVoltar.setOnClickListener(this::voltarCommand);
        btnCamera.setOnClickListener(this::requestCamera);
        btnStorage.setOnClickListener(this::requestStorage);
        btnLocation.setOnClickListener(this::requestLocation);
        btnLogs.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ActivityListaLogs.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Shell.PageAtual = "PageConfiguracoes";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int SUCESSO = PackageManager.PERMISSION_GRANTED;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when a request is interrupted, and then no toast is shown.
        if (grantResults.length > 0 && permissions.length > 0) {
            // Only the first result is checked, and requestCode is ignored. For the location
            // request, coarse granted but fine denied still shows "Permissão concedida.".
            if (grantResults[0] == SUCESSO) {
                LibGeral.ShowToast(this, "Permissão concedida.");
            } else {
                LibGeral.ShowToast(this, "Permissão foi negada, ajuste nas configurações.\nIsso pode afetar o uso do " + getResources().getString(R.string.app_name));
            }
        }
    }

    void requestCamera(View view) {
        final int SUCESSO = PackageManager.PERMISSION_GRANTED;
        // The toast uses the view's context when there is one. The permission check itself always
        // uses the application context.
        Context context = (view != null) ? view.getContext() : getApplicationContext();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != SUCESSO) {
            // Request code 1 has no effect on the outcome, because the result handler ignores
            // request codes.
            requestPermission(Manifest.permission.CAMERA, 1);
        } else
            LibGeral.ShowToast(context, "Permissão de Câmera já concedida.");
    }

    void requestStorage(View view) {
        final int SUCESSO = PackageManager.PERMISSION_GRANTED;
        Context context = (view != null) ? view.getContext() : getApplicationContext();

        // Missing either read or write access is enough to start the request.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != SUCESSO
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != SUCESSO) {

            // From Android 11 on, the all-files access screen is opened instead of a runtime
            // prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) // Versão Android 11 pra frente
            {
                try {
                    // Opens the app's own all-files-access page, identified by a "package:" URI.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                    startActivityForResult(intent, 2296);
                } catch (Exception ex) {
                    // If the per-app page cannot be opened, for example because no activity
                    // handles it, the general all-files-access list opens instead.
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, 2296);
                }
            } else {
                // Before Android 11, both storage permissions are asked for in one runtime prompt.
                String[] permissoes = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissoes, 2296);
            }
        } else
            LibGeral.ShowToast(context, "Permissão de Storage já concedida.");
    }


    void requestLocation(View view) {
        final int SUCESSO = PackageManager.PERMISSION_GRANTED;
        Context context = (view != null) ? view.getContext() : getApplicationContext();

        // Only the coarse permission is checked. When it is missing, coarse and fine are requested
        // together in one call, since a second request while the first is pending is rejected.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != SUCESSO) {
            String[] permissoes = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, permissoes, 3);
        } else
            LibGeral.ShowToast(context, "Permissão de Localização já concedida.");

    }

    /**
     * Wraps a single permission in an array. In this class only requestCamera calls it.
     */
    void requestPermission(String permissionType, int requestCode) {
        String[] permissoes = {permissionType};
        ActivityCompat.requestPermissions(this, permissoes, requestCode);
    }

    public void voltarCommand(View view) {
        finish();
    }
}
