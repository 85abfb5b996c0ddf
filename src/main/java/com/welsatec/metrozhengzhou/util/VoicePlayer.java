/*
 * Process-wide singleton holding one TextToSpeech engine. init must run before playText can speak;
 * it shuts down any earlier engine and sets Chinese once the new engine reports success. destroy
 * stops and releases the engine and clears the singleton, so the next getInstance builds a fresh
 * player that needs init again.
 */
package com.welsatec.metrozhengzhou.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks Chinese text with Android's TextToSpeech.
 */
public class VoicePlayer {

    private static VoicePlayer instance;
    private final Context context;
    private TextToSpeech textToSpeech;

    private VoicePlayer(Context context) {
        // The application context is kept so the singleton does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    public void init() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINESE);
                }
            }
        });
    }

    public void playText(String text) {
        if (textToSpeech != null) {
            // QUEUE_FLUSH cuts off anything still being spoken; a call made before the engine has
            // finished starting is not retried here.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "metro");
        }
    }

    public void destroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        instance = null;
    }
}
