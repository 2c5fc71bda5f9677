package com.valletra.hge;

import android.content.res.AssetFileDescriptor;

/**
 * Gives the descriptors of the game's assets, wherever the game keeps them.
 */
public interface IAssetsManager {

	/**
	 * @return the descriptor of the asset, or null if there is no such asset
	 */
	AssetFileDescriptor getAssetFileDescriptor(String assetName);
}
