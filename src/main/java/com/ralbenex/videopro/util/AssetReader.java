/*
 * Reads a whole asset file from the app's AssetManager into one String, decoding it with the
 * platform default charset.
 */
package com.ralbenex.videopro.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context context, String name) {
        StringBuilder mStringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = context.getAssets();
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(name)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators and none are added back, so an asset holding "a"
                // and "b" on two lines comes out as "ab".
                mStringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the text gathered so far is returned, which is empty if the asset
            // could not be opened.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mStringBuilder.toString();
    }
}
