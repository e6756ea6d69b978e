package com.seltatia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatia.iprisma.AppInit;
import com.seltatia.libcore.LibGeral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part of starting the app here (README: start command): starts the service stand-in,
 * stores its address as "UrlApi", starts AppInit through Robolectric with the launcher intent, lets
 * the start flow run, and prints the screen in front: the activity's name and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void Iniciar() throws Exception {
        ServicoStub servico = new ServicoStub();
        try {
            LibGeral.SetParametro("UrlApi", servico.Url, RuntimeEnvironment.getApplication());
            Intent lancador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity[] frente = {Robolectric.buildActivity(AppInit.class, lancador).setup().get()};
            Aguardar(() -> { frente[0] = Frente(frente[0]); return false; }, 3000);
            System.out.println("Tela: " + frente[0].getClass().getSimpleName());
            Imprimir(frente[0].getWindow().getDecorView());
        } finally {
            servico.Parar();
        }
    }

    /**
     * Runs the main looper, where the service's answers arrive, until the condition holds or the
     * time runs out; returns the condition.
     */
    public static boolean Aguardar(BooleanSupplier condicao, long milissegundos) throws InterruptedException {
        long fim = System.currentTimeMillis() + milissegundos;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return condicao.getAsBoolean();
    }

    /**
     * Starts, as Android would, each app activity that the one in front asked for; returns the one
     * in front at the end.
     */
    @SuppressWarnings("unchecked")
    public static Activity Frente(Activity atual) {
        Intent proxima;
        while ((proxima = shadowOf(atual).getNextStartedActivity()) != null && proxima.getComponent() != null) {
            try {
                Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(proxima.getComponent().getClassName());
                atual = Robolectric.buildActivity(classe, proxima).setup().get();
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return atual;
    }

    private static void Imprimir(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Imprimir(((ViewGroup) view).getChildAt(i));
    }
}
