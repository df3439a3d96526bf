/*
 * Plain holder for the inputs and result code of an application call.
 */
package com.sun.pdasync.SyncMgr;

class CDTCallAppParams 
{
   public int   m_CreatorID_u;
   public short m_ActionCode_u;
   public short m_ResultCode_u;
   public short m_ParamSize_u;
   public byte[]  m_pParams_u;

}
