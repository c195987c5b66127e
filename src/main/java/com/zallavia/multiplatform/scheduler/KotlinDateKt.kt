package com.zallavia.multiplatform.scheduler
