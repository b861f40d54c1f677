package com.renmevo.yunkan.listener;

import com.renmevo.yunkan.callback.OnItemClickLitener;

/** The row click of {@link OnItemClickLitener}, under the name SurfacesEdimentFragment uses. */
public interface OnItemClickListener extends OnItemClickLitener {
}
