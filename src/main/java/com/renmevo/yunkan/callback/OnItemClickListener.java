package com.renmevo.yunkan.callback;

/** The row click of {@link OnItemClickLitener}, under the name SectionLineFragment uses. */
public interface OnItemClickListener extends OnItemClickLitener {
}
